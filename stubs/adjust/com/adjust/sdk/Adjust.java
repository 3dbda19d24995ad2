// Stand-in for com.adjust.sdk:adjust-android's Adjust: takes the lifecycle and event calls and keeps
// them in memory. With no attribution server here, the attribution is read from the install referrer's
// utm parameters (source, campaign, term, content as network, campaign, adgroup, creative); no ad id.
package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class Adjust {

    private static AdjustConfig config;
    private static boolean resumed;
    private static final List<AdjustEvent> trackedEvents = new ArrayList<>();
    private static AdjustAttribution attribution;

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        // A later call replaces the config here, whereas the SDK keeps the first and logs that it
        // is already initialized; the config is not checked here either.
        config = adjustConfig;
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }

    /** This install's attribution, once a referrer has named one; else null. */
    public static synchronized AdjustAttribution getAttribution() {
        return attribution;
    }

    /** Attributes the install to the referrer's campaign and tells the app's listener on the main thread. */
    static void referrerReceived(String referrer) {
        android.net.Uri uri = android.net.Uri.parse("?" + referrer);
        final AdjustAttribution found = new AdjustAttribution();
        found.network = uri.getQueryParameter("utm_source");
        found.campaign = uri.getQueryParameter("utm_campaign");
        found.adgroup = uri.getQueryParameter("utm_term");
        found.creative = uri.getQueryParameter("utm_content");
        final OnAttributionChangedListener listener;
        synchronized (Adjust.class) {
            attribution = found;
            listener = config == null ? null : config.onAttributionChangedListener;
        }
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAttributionChanged(found);
            }
        });
    }

    /** Answers on the main thread, as the SDK does; there is no advertising id service here. */
    public static void getGoogleAdId(Context context, final OnDeviceIdsRead onDeviceIdsRead) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always null here; the SDK reads the device's advertising id.
                onDeviceIdsRead.onGoogleAdIdRead(null);
            }
        });
    }

    public static synchronized void onResume() {
        resumed = true;
    }

    public static synchronized void onPause() {
        resumed = false;
    }
}
