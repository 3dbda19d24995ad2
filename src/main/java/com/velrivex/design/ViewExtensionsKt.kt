/*
 * Adds View extensions for a ripple background that changes colour when pressed, and for click and
 * long-click listeners that add haptic feedback. A click runs the callback first and then
 * performLightHaptic, which vibrates whatever the system setting says. A long click runs its
 * callback and forces vibration only when the system haptic setting reads 0.
 */
package com.velrivex.design

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.RippleDrawable
import android.provider.Settings
import android.support.annotation.ColorInt
import android.util.StateSet
import android.view.HapticFeedbackConstants
import android.view.View

fun View.setRippleBackground(@ColorInt normalColor: Int, @ColorInt pressedColor: Int) {
        // The first state spec that matches wins, so pressed must come before WILD_CARD, which
        // matches every state and would otherwise always pick normalColor.
        val rippleColorStateList = ColorStateList(
                arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        StateSet.WILD_CARD
                ),
                intArrayOf(pressedColor, normalColor)
        )
        val shapeNormal = ColorDrawable(normalColor)

        // The colour drawable is the ripple's content, and with a null mask the ripple is bounded
        // by that content.
        this.background = RippleDrawable(rippleColorStateList, shapeNormal, null)
}

@SuppressLint("ClickableViewAccessibility")
fun View.setClickListener(onClick: (View) -> Unit) {
        this.setOnClickListener {
                onClick(it)
                performLightHaptic()
        }
}

fun View.performLightHaptic() {
        performHapticFeedback(
                HapticFeedbackConstants.VIRTUAL_KEY,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
        )
}

@SuppressLint("ClickableViewAccessibility")
fun View.setLongClickListener(context: Context, onLongClick: (View) -> Unit) {
        this.setOnLongClickListener {
                onLongClick(it)
                // Force haptic feedback when the system haptic setting is turned off
                if (Settings.System.getInt(
                                context.contentResolver,
                                Settings.System.HAPTIC_FEEDBACK_ENABLED,
                                0
                        ) == 0) {
                        // A missing setting returns the default 0, so it is treated the same as
                        // switched off.
                        it.performHapticFeedback(
                                HapticFeedbackConstants.LONG_PRESS,
                                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                        )
                }

                // Returning true consumes the long click, so no ordinary click fires after it.
                true
        }
}
