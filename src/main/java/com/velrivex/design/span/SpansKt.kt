package com.velrivex.design.span

import android.content.Context
import android.content.res.Resources
import android.support.annotation.ColorRes
import android.support.v4.content.res.ResourcesCompat
import android.text.Spannable
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.velrivex.design.R

/**
 * Renders the whole text in the bold design font.
 *
 * @param context {@link Context} object used to load the font.
 */
fun Spannable.applyBoldFont(context: Context) = apply {
    // Covers the whole current text. Exclusive-exclusive means text inserted later at either end
    // does not take the font. getFont may return null, which TypefaceSpan treats as no change.
    setSpan(
            TypefaceSpan(ResourcesCompat.getFont(context, R.font.design_font_bold)),
            0,
            length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}

/**
 * Renders the whole text in the given color.
 *
 * @param context {@link Context} object.
 * @param colorRes Color resource to use.
 * @param theme {@link Resources.Theme} used to resolve the color.
 */
fun Spannable.setTextColor(context: Context, @ColorRes colorRes: Int, theme: Resources.Theme? = null) =
        apply {
            setSpan(
                    ForegroundColorSpan(ResourcesCompat.getColor(context.resources, colorRes, theme)),
                    0,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

/**
 * Renders the whole text in the given absolute size.
 *
 * @param size Size of the text, in dp.
 * @param theme {@link Resources.Theme}, not used.
 */
fun Spannable.setTextSize(
        size: Int,
        theme: Resources.Theme? = null
) = apply {
    // The true flag makes the size read as dp, so 16 becomes 16 × density pixels, e.g. 32 px at
    // density 2.
    setSpan(AbsoluteSizeSpan(size, true), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}


/**
 * Makes the whole text clickable and invokes a function on click.
 *
 * @param underline To make the text underlined or not.
 * @param listener Invoked on click.
 */
fun Spannable.setClickSpan(underline: Boolean = true, listener: () -> Unit): Spannable = apply {
    setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) = listener.invoke()

        override fun updateDrawState(ds: TextPaint?) {
            super.updateDrawState(ds)
            // Set after the super call, which applies ClickableSpan's default underline, so this
            // value wins.
            ds?.run { isUnderlineText = underline }
        }
    }, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}
