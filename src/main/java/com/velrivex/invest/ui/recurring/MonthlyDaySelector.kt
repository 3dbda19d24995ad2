/*
 * Shows 28 day views numbered 1 to 28, reports taps to an optional listener, and lets callers mark
 * a day as selected. setSelectedDay compares against the labels set in init, so it expects the
 * same plain numbers, such as "5".
 */
package com.velrivex.invest.ui.recurring

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.velrivex.design.setClickListener
import com.velrivex.invest.R
import kotlinx.android.synthetic.main.recurring_selector_frequency_monthly.view.*

class MonthlyDaySelector(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    // Lazy, so the synthetic view lookups first run in init after inflation. List order sets each
    // view's number: index 0 is day 1.
    val days: List<DayOfMonthView> by lazy {
        mutableListOf<DayOfMonthView>().apply {
            add(day1)
            add(day2)
            add(day3)
            add(day4)
            add(day5)
            add(day6)
            add(day7)
            add(day8)
            add(day9)
            add(day10)
            add(day11)
            add(day12)
            add(day13)
            add(day14)
            add(day15)
            add(day16)
            add(day17)
            add(day18)
            add(day19)
            add(day20)
            add(day21)
            add(day22)
            add(day23)
            add(day24)
            add(day25)
            add(day26)
            add(day27)
            add(day28)
        }
    }

    var onDaySelectedListener: OnDaySelectedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.recurring_selector_frequency_monthly, this)
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Set day-of-month numbers for each view
        val size = days.size
        // Index 0 gets label "1" and index 27 gets "28".
        var day = 0
        while (day < size) {
            (day + 1).let {
                days[day].findViewById<TextView>(R.id.day).text = it.toString()
            }
            day += 1
        }

        days.forEach { dayView ->
            dayView.setClickListener {
                // Taps before a listener is assigned are dropped.
                onDaySelectedListener?.onDaySelected(dayView.text)
            }
        }
    }

    fun setSelectedDay(day: String) {
        days.forEach {
            val dayTextView = it.findViewById<TextView>(R.id.day)
            // A view is passed true only when its label equals day, and every other view is passed
            // false. "15" selects index 14, while a string that matches no label passes false to
            // all of them.
            it.setDaySelected(day == dayTextView.text)
        }
    }

    interface OnDaySelectedListener {
        fun onDaySelected(day: CharSequence)
    }
}
