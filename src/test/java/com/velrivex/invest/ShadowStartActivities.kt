/*
 * Adds one method to Robolectric's Instrumentation shadow so that activities started as a group
 * are recorded like single starts.
 */
package com.velrivex.invest

import android.app.Activity
import android.app.ActivityManager
import android.app.Instrumentation
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInstrumentation

/**
 * The host's part for back stacks: a TaskStackBuilder starts its activities through
 * execStartActivitiesAsUser, which Robolectric passes to no activity manager. This records them as
 * the other starts are recorded, so a test reads them with nextStartedActivity (the top one first).
 */
@Implements(Instrumentation::class)
class ShadowStartActivities : ShadowInstrumentation() {

    /**
     * Passes every argument but userId to the inherited execStartActivities, which records the
     * intents, and always returns START_SUCCESS, so callers see the stack as started.
     */
    @Implementation
    protected fun execStartActivitiesAsUser(who: Context, contextThread: IBinder?, token: IBinder?, target: Activity?,
                                            intents: Array<Intent>, options: Bundle?, userId: Int): Int {
        execStartActivities(who, contextThread, token, target, intents, options)
        return ActivityManager.START_SUCCESS
    }
}
