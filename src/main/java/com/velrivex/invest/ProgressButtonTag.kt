/*
 * Bundles an ObjectAnimator with an all-caps flag into one value compared by content.
 */
package com.velrivex.invest

import android.animation.ObjectAnimator

data class ProgressButtonTag(
    val anim: ObjectAnimator,
    val isAllCaps: Boolean
)
