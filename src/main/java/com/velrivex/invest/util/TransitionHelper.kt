package com.velrivex.invest.util

import android.support.constraint.ConstraintLayout
import android.support.transition.AutoTransition
import android.support.transition.TransitionManager
import android.view.View

/**
 * Shows a view of a ConstraintLayout, animating the layout's change over the given time.
 */
object TransitionHelper {

    fun animateTo(root: ConstraintLayout, view: View, duration: Long) {
        TransitionManager.beginDelayedTransition(root, AutoTransition().setDuration(duration))
        view.visibility = View.VISIBLE
    }
}
