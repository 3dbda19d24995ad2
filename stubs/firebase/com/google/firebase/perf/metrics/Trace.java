// Stand-in for com.google.firebase:firebase-perf's Trace: times the span between start() and stop()
// and keeps its attributes; nothing is uploaded.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import java.util.LinkedHashMap;
import java.util.Map;

public class Trace {

    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private long startedAt = -1;
    private long durationMs = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void putAttribute(String attribute, String value) {
        // Unchecked here; Firebase's Trace refuses invalid names and more than five custom
        // attributes.
        attributes.put(attribute, value);
    }

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (startedAt >= 0 && durationMs < 0) durationMs = SystemClock.elapsedRealtime() - startedAt;
    }
}
