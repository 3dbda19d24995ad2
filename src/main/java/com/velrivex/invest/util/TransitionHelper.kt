/*
 * Animates one visibility swap inside a ConstraintLayout through the support transition framework.
 */
package com.velrivex.invest.util

import android.support.constraint.ConstraintLayout
import android.support.transition.AutoTransition
import android.support.transition.TransitionManager
import android.view.View

/**
 * Brings back a ConstraintLayout in place of the view shown over it, animating the change over the given time.
 */
object TransitionHelper {

    fun animateTo(root: ConstraintLayout, view: View, duration: Long) {
        // The transition has to start before the visibility changes, so it can record the old
        // layout and animate to the new one on the next frame.
        TransitionManager.beginDelayedTransition(root, AutoTransition().setDuration(duration))
        view.visibility = View.GONE
        root.visibility = View.VISIBLE
    }
}
