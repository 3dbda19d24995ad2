/*
 * A checkable date tab whose look follows its checked state. setChecked swaps the background tint
 * and switches between bold and regular fonts. It also disables a checked tab so that it can't be
 * picked again.
 */
package com.velrivex.invest.ui

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.support.annotation.ColorInt
import android.support.v4.content.ContextCompat
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.AppCompatCheckedTextView
import android.util.AttributeSet
import com.velrivex.invest.R

class DatePickerItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatCheckedTextView(context, attrs, defStyleAttr) {

    private val boldTypeface = ResourcesCompat.getFont(context, R.font.design_font_bold)
    private val regularTypeface = ResourcesCompat.getFont(context, R.font.design_font_reg)

    /**
     * Both colours are read on each setChecked call, so a change shows only after the next call.
     */
    @ColorInt
    var defaultBackgroundColor: Int = ContextCompat.getColor(context, R.color.design_gray_fill)

    @ColorInt
    var selectedBackgroundColor: Int = ContextCompat.getColor(context, R.color.design_gray_border)

    init {
        background = ContextCompat.getDrawable(context, R.drawable.background_date_picker_item)
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)

        val typeface: Typeface?
        if (checked) {
            isEnabled = false
            // DST_OVER paints the colour behind the drawable's existing pixels, so the drawable's
            // shape stays on top.
            background?.setColorFilter(selectedBackgroundColor, PorterDuff.Mode.DST_OVER)
            typeface = boldTypeface
        } else {
            isEnabled = true
            background?.setColorFilter(defaultBackgroundColor, PorterDuff.Mode.DST_OVER)
            typeface = regularTypeface
        }
        setTypeface(typeface)
    }
}
