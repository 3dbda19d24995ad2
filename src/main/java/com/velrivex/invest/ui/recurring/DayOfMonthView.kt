/*
 * A day-of-month cell that inflates its own layout and switches between two looks. When selected,
 * the day label turns white and an icon shows. Otherwise the label is light gray and the icon is
 * removed.
 */
package com.velrivex.invest.ui.recurring

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.velrivex.invest.R
import com.velrivex.invest.R.id as ViewIds

class DayOfMonthView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // Passing this as root attaches the inflated views here, which the findViewById calls
        // below rely on.
        LayoutInflater.from(context).inflate(R.layout.day_of_month_view, this)
    }

    /**
     * Reads the label each time instead of keeping a copy.
     */
    val text: String
        get() = findViewById<TextView>(ViewIds.day).text.toString()

    fun setDaySelected(selected: Boolean) {
        if (selected) {
            findViewById<TextView>(ViewIds.day).setTextColor(ContextCompat.getColor(context, android.R.color.white))
            findViewById<ImageView>(ViewIds.icon).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(ViewIds.day).setTextColor(ContextCompat.getColor(context, R.color.design_gray_light_text))
            // GONE rather than INVISIBLE, so the icon takes no space.
            findViewById<ImageView>(ViewIds.icon).visibility = View.GONE
        }
    }
}
