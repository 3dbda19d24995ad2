// Stand-in for com.google.firebase:firebase-iid's FirebaseInstanceId: hands out one token per install,
// generated the first time it is asked for and kept in the app's own preferences (no FCM server here).
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import java.security.SecureRandom;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The install's token; on a device Firebase reaches the app's context through its own start-up provider. */
    public synchronized String getToken() {
        Application app = ActivityThread.currentApplication();
        if (app == null) throw new IllegalStateException("No application: Firebase is not initialized in this process");
        SharedPreferences prefs = app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        // A missing token is made at once here, while Firebase's own getToken() returns null until
        // the server has issued one and fetches it in the background.
        if (token == null) {
            byte[] bytes = new byte[96];
            new SecureRandom().nextBytes(bytes);
            int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
            token = Base64.encodeToString(bytes, 0, 8, flags) + ":" + Base64.encodeToString(bytes, 8, 88, flags);
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
