// Stand-in for com.adjust.sdk:adjust-android's AdjustReferrerReceiver: takes the install referrer
// broadcast, keeps the referrer and hands it to Adjust, which attributes the install from it.
package com.adjust.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdjustReferrerReceiver extends BroadcastReceiver {

    static volatile String referrer;

    @Override
    public void onReceive(Context context, Intent intent) {
        String value = intent == null ? null : intent.getStringExtra("referrer");
        if (value != null) {
            referrer = value;
            Adjust.referrerReceived(value);
        }
    }
}
