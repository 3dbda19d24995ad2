// Stand-in for com.adjust.sdk:adjust-android's AdjustReferrerReceiver: takes the install referrer
// broadcast and keeps the referrer (there is no attribution server to send it to).
package com.adjust.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdjustReferrerReceiver extends BroadcastReceiver {

    static volatile String referrer;

    @Override
    public void onReceive(Context context, Intent intent) {
        String value = intent == null ? null : intent.getStringExtra("referrer");
        if (value != null) referrer = value;
    }
}
