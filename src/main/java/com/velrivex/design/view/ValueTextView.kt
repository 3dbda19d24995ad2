/*
 * Shows text with the part after its last period drawn smaller and raised. Every setText call
 * rebuilds a SpannableStringBuilder that all instances share through the companion object. It then
 * attaches a size span and a baseline-shift span to that tail and hands the result to the
 * superclass.
 */
package com.velrivex.design.view

import android.content.Context
import android.os.Parcel
import android.support.v7.widget.AppCompatTextView
import android.text.ParcelableSpan
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.widget.TextView

class ValueTextView : AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(formatDecimal(spanBuilder, text), type)
    }

    /**
     * Search for a period followed by other text, which is shown superscripted.
     */
    private fun formatDecimal(
        builder: SpannableStringBuilder,
        sequence: CharSequence?
    ): SpannableStringBuilder {
        // The shared builder is cleared first, so no text or spans carry over from an earlier
        // call.
        builder.clear()
        val length = sequence?.length
        if (sequence != null && length != null && length > 0) {
            builder.append(sequence)
            val period = sequence.indexOfLast { it == '.' }
            val superscriptStart = period + 1
            val superscriptEnd = length - 1
            // Example: "12.34" has its last period at 2, so spans run from index 3 up to 5,
            // covering "34". With no period, start is 0 and the first check returns plain text.
            // "12." gives start 3 past end 2, also plain.
            if (1 > superscriptStart || superscriptEnd < superscriptStart) {
                return builder
            }
            return applySpans(builder, superscriptStart, length)
        }
        return builder
    }

    private fun applySpans(
        builder: SpannableStringBuilder,
        superscriptStart: Int,
        length: Int
    ): SpannableStringBuilder {
        val shiftSpan = BaselineShiftSpan()
        val sizeSpan = RelativeSizeSpan(superscriptScale)
        builder.setSpan(shiftSpan, superscriptStart, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(sizeSpan, superscriptStart, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    /**
     * Raises text by a fraction of the font ascent. It applies when measuring and when drawing, so
     * layout makes room for the shift, and it writes nothing to a parcel.
     */
    class BaselineShiftSpan() : MetricAffectingSpan(), ParcelableSpan {
        override fun updateDrawState(tp: TextPaint) = shiftBaseline(tp)
        override fun getSpanTypeId() = 0x1000
        // Hidden in the public SDK, abstract in the framework classes the build compiles against.
        override fun getSpanTypeIdInternal() = 0x1000
        override fun writeToParcelInternal(dest: Parcel, flags: Int) = Unit
        override fun updateMeasureState(tp: TextPaint) = shiftBaseline(tp)
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = Unit
        private fun shiftBaseline(paint: TextPaint): Unit {
            // Ascent is negative, so the shift moves text up: an ascent of -26 divided by 3.25
            // adds -8 to any existing shift.
            val shift = paint.baselineShift + (paint.ascent() / shiftDivisor).toInt()
            paint.baselineShift = shift
        }
    }

    companion object {
        private var superscriptScale = 0.70f
        private var shiftDivisor = 3.25f
        private val spanBuilder = SpannableStringBuilder()
    }
}
