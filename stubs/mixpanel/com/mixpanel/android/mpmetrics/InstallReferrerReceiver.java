// Stand-in for com.mixpanel.android:mixpanel-android's InstallReferrerReceiver: takes the install
// referrer broadcast and keeps the referrer string (no Mixpanel server to attribute it to here).
package com.mixpanel.android.mpmetrics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReferrerReceiver extends BroadcastReceiver {

    static volatile String referrer;

    @Override
    public void onReceive(Context context, Intent intent) {
        String value = intent == null ? null : intent.getStringExtra("referrer");
        // Held only in memory here; Mixpanel's receiver saves it to preferences.
        if (value != null) referrer = value;
    }
}
