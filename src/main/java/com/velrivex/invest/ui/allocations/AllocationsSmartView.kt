/*
 * Turns allocation items into PieChart data and leaves styling, colouring and drawing to
 * stylePieChart, passing the animate flag through.
 */
package com.velrivex.invest.ui.allocations

import android.content.Context
import android.support.annotation.ColorInt
import android.util.AttributeSet
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.Allocation
import com.velrivex.invest.stylePieChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry

/**
 * Pie chart of the portfolio allocations: one slice per item, sized by its percent and coloured
 * with its currency colour. Each entry carries its PieChartAllocationItem, which the labels and
 * the centre text read.
 */
class AllocationsSmartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        PieChart(context, attrs) {

    fun setItems(items: List<PieChartAllocationItem>, animate: Boolean) {
        // A null percent gives a 0 slice; the slice label is the currency's display code.
        val entries = items.map { PieEntry(it.allocation.percent?.toFloat() ?: 0f, it.currency.displayCode, it) }
        // Colours are listed in item order, so colour i belongs to slice i.
        stylePieChart(PieDataSet(entries, ""), items.map { it.color }, animate)
    }

    /**
     * formatPercent and formatEquivalent arrive as ready-made display strings; the chart does no
     * formatting of its own.
     */
    data class PieChartAllocationItem(
            val allocation: Allocation,
            val currency: Currency2,
            val formatPercent: String,
            val formatEquivalent: String,
            @ColorInt val color: Int
    )
}
