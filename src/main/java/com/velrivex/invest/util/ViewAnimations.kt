/*
 * Runs both fades at the same time over one shared 200 ms duration.
 */
package com.velrivex.invest.util

import android.view.View

/**
 * Cross-fades between two views of a screen: the first fades in, the second fades out.
 */
object ViewAnimations {

    private const val DURATION = 200L

    fun crossFade(show: View, hide: View) {
        // Zero alpha set before the view becomes visible prevents a flash at full opacity, and the
        // hidden view leaves layout only once its fade ends.
        show.alpha = 0f
        show.visibility = View.VISIBLE
        show.animate().alpha(1f).setDuration(DURATION).setListener(null)
        hide.animate().alpha(0f).setDuration(DURATION).withEndAction { hide.visibility = View.GONE }
    }
}
