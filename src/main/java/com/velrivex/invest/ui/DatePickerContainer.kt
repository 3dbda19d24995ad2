/*
 * Shows a row of five DatePickerItem children that lets the user pick a ChartRange, where items 1
 * to 5 stand for DAY, WEEK, MONTH, YEAR and ALL_TIME. selectedItem tracks the one checked item,
 * and setSelectedItem unchecks the previous item before checking the new one. Clicks reach callers
 * only through selectionFlowable, whose click listeners are installed on subscription and removed
 * on cancellation. defaultSelection and applyColors change the checked state without emitting.
 */
package com.velrivex.invest.ui

import android.content.Context
import android.content.res.ColorStateList
import android.support.annotation.ColorInt
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.velrivex.design.setClickListener
import com.velrivex.invest.R.styleable as StyleableAttrs
import com.velrivex.invest.R.id as ViewIds
import com.velrivex.invest.R
import com.velrivex.invest.domain.chart.ChartRange
import com.velrivex.invest.domain.chart.ChartRange.ALL_TIME
import com.velrivex.invest.domain.chart.ChartRange.DAY
import com.velrivex.invest.domain.chart.ChartRange.MONTH
import com.velrivex.invest.domain.chart.ChartRange.WEEK
import com.velrivex.invest.domain.chart.ChartRange.YEAR
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

class DatePickerContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val childIds = intArrayOf(R.id.textview_date_picker_1, R.id.textview_date_picker_2, R.id.textview_date_picker_3,
            R.id.textview_date_picker_4, R.id.textview_date_picker_5)
    private var selectedItem: DatePickerItem? = null

    /**
     * This setter allows you set a default selection programmatically.
     */
    var defaultSelection: ChartRange? = null
        set(value) {
            // Any value not listed, including null and DAY, selects the first item, and nothing is
            // emitted on selectionFlowable.
            setSelectedItem(findViewById(when (value) {
                ALL_TIME -> R.id.textview_date_picker_5
                YEAR -> R.id.textview_date_picker_4
                MONTH -> R.id.textview_date_picker_3
                WEEK -> R.id.textview_date_picker_2
                else -> R.id.textview_date_picker_1
            }))
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_date_picker_container, this, true)

        context.theme.obtainStyledAttributes(attrs, StyleableAttrs.DatePicker, 0, 0).apply {
            try {
                // Only the fifth item, ALL_TIME, can be hidden, and it stays visible when the
                // attribute is absent.
                val showAll = getBoolean(0, true)
                findViewById<DatePickerItem>(ViewIds.textview_date_picker_5).visibility = if (showAll) VISIBLE else GONE
            } finally {
                recycle()
            }
        }
    }

    /**
     * A range is chosen by the user.
     */
    val selectionFlowable: Flowable<ChartRange> = Flowable.create({
        emitter: FlowableEmitter<ChartRange> ->

        emitter.setCancellable {
            // Removing the listeners on cancel stops clicks from emitting into a finished stream.
            childIds.forEach { findViewById<DatePickerItem>(it).setOnClickListener(null) }
        }

        childIds.forEach {
            findViewById<View>(it).setClickListener {

                // DatePickerItem also disables a checked item, so this guard covers any click that
                // still reaches it.
                if (it == selectedItem) return@setClickListener

                val currentItem = it as DatePickerItem
                setSelectedItem(currentItem)
                val time = when (currentItem.id) {
                    R.id.textview_date_picker_1 -> DAY
                    R.id.textview_date_picker_2 -> WEEK
                    R.id.textview_date_picker_3 -> MONTH
                    R.id.textview_date_picker_4 -> YEAR
                    else -> ALL_TIME
                }

                emitter.onNext(time)
            }
        }
    }, BackpressureStrategy.LATEST)

    private fun setSelectedItem(item: DatePickerItem) {

        if (item == selectedItem) return

        selectedItem?.setChecked(false)
        item.setChecked(true)
        selectedItem = item
    }

    /**
     * Background and tab colours change only when both are given, while the text colours apply on
     * their own.
     */
    fun applyColors(@ColorInt backgroundColor: Int?, @ColorInt tabColor: Int?, tabTextColorStateList: ColorStateList?) {
        for (id in childIds) {
            val datePickerItem = findViewById<DatePickerItem>(id)
            if (backgroundColor != null && tabColor != null) {
                // change the background and tab colors
                datePickerItem.defaultBackgroundColor = backgroundColor
                datePickerItem.selectedBackgroundColor = tabColor
            }

            if (tabTextColorStateList != null) {
                datePickerItem.setTextColor(tabTextColorStateList)
            }

            // setChecked reads the colour fields, so calling it again repaints each item with the
            // new colours in its current state.
            datePickerItem.setChecked(id == selectedItem?.id)
        }
    }
}
