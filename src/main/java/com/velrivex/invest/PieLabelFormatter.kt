/*
 * Produces pie slice labels from each entry's attached data. A PieChartAllocationItem whose
 * allocation percent is at least minPercent gets its display code and formatted percent. A lower
 * or null percent gives an empty label, and any other data or a null entry gives "--".
 */
package com.velrivex.invest

import com.velrivex.invest.ui.allocations.AllocationsSmartView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler

object PieLabelFormatter : IValueFormatter {

    override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
        val data = entry?.data

        when (data) {
            is AllocationsSmartView.PieChartAllocationItem -> {
                data.allocation.percent?.let {
                    // BigDecimal comparison, so a percent exactly equal to minPercent still gets a
                    // label.
                    return if (it >= minPercent) {
                        "${data.currency.displayCode} ${data.formatPercent}"
                    } else {
                        ""
                    }
                } ?: return ""
            }
        }

        // Reached for a null entry or for non-allocation data.
        return "--"
    }
}
