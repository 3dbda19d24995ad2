// Stand-in for com.google.firebase:firebase-perf's FirebasePerformance: hands out named traces; with no
// reporting service here, the traces only keep their own timings and attributes.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {

    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public Trace newTrace(String name) {
        return new Trace(name);
    }
}
