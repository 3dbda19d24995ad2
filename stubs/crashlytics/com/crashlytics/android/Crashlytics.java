// Stand-in for com.crashlytics.sdk.android:crashlytics's Crashlytics: keeps the recent log lines,
// logged exceptions and user fields that a crash report would carry; with no report server here,
// nothing is sent. Calls made before Fabric.with starts the kit are dropped, as the SDK drops them.
package com.crashlytics.android;

import android.content.Context;
import io.fabric.sdk.android.Kit;
import java.util.ArrayDeque;

public class Crashlytics extends Kit {

    private static final int MAX_LINES = 64;
    private static Crashlytics started;

    private final ArrayDeque<String> lines = new ArrayDeque<>();
    private final ArrayDeque<Throwable> exceptions = new ArrayDeque<>();
    private String userIdentifier;
    private String userEmail;
    private String userName;

    @Override
    protected void onStart(Context context) {
        synchronized (Crashlytics.class) {
            started = this;
        }
    }

    public static synchronized void log(String msg) {
        if (started == null) return;
        keep(started.lines, msg);
    }

    public static synchronized void logException(Throwable throwable) {
        if (started == null) return;
        // Up to 64 exceptions are kept here, where the SDK keeps only the latest eight per
        // session.
        keep(started.exceptions, throwable);
    }

    public static synchronized void setUserIdentifier(String identifier) {
        if (started != null) started.userIdentifier = identifier;
    }

    public static synchronized void setUserEmail(String email) {
        if (started != null) started.userEmail = email;
    }

    public static synchronized void setUserName(String name) {
        if (started != null) started.userName = name;
    }

    private static <T> void keep(ArrayDeque<T> queue, T item) {
        if (queue.size() == MAX_LINES) queue.removeFirst();
        queue.addLast(item);
    }
}
