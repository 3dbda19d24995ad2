package com.velrivex.design.span

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Because this span affects metrics, the typeface is applied both when measuring and when drawing,
 * so measured widths match the drawn text. A null typeface leaves the paint unchanged.
 */
class TypefaceSpan(private val typeface: Typeface? = null) : MetricAffectingSpan() {

    override fun updateDrawState(ds: TextPaint) {
        if (typeface != null) {
            applyTypeface(ds, typeface)
        }
    }

    override fun updateMeasureState(paint: TextPaint) {
        if (typeface != null) {
            applyTypeface(paint, typeface)
        }
    }

    /**
     * Apply the typeface to the given Paint.
     *
     * @param paint The Paint to apply the typeface on.
     * @param typeface The Typeface to apply.
     */
    private fun applyTypeface(paint: Paint, typeface: Typeface) {
        paint.typeface = typeface
    }
}
