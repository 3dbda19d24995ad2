/*
 * Kotlin extension functions that configure MPAndroidChart line, pie and bar charts in one call
 * each. Each one styles the dataset first, then assigns it as chart data, then sets chart-level
 * options, optionally animates, and returns the same chart so calls can be chained. Every
 * animation uses the shared animationEasing curve. minPercent is also read by PieLabelFormatter to
 * decide which pie slices get a label.
 */
package com.velrivex.invest

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v4.content.res.ResourcesCompat
import timber.log.Timber
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.format.MoneyFormatter
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.ui.allocations.AllocationsSmartView
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import java.math.BigDecimal

private val animationEasing = Easing.EasingOption.EaseInOutQuad
/**
 * Allocation percents below this value get an empty pie label in PieLabelFormatter; building it
 * from a string keeps the BigDecimal exact.
 */
val minPercent = BigDecimal("0.03")

/**
 * With highlight set, dragging moves a dashed vertical highlight line; without it, touch is
 * switched off entirely, so the chart is display-only.
 */
fun LineChart.styleLineChart(lineDataSet: LineDataSet, animate: Boolean, fiatCurrency: Currency2, highlight: Boolean): LineChart {

    val color = ContextCompat.getColor(context, R.color.primary)
    // Spread into the vararg LineData constructor below.
    val lineDataSets = arrayOf<ILineDataSet>(lineDataSet)

    lineDataSet.run {
        setDrawCircles(false)
        mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        setDrawValues(false)
        lineWidth = 4f
        this.color = color

        if (highlight) {
            this@styleLineChart.setHighlightPerDragEnabled(true)
            setHighLightColor(color)
            highlightLineWidth = 2f
            enableDashedHighlightLine(10f, 2f, 0f)
            // Only the vertical part of the highlight cross is drawn.
            setDrawHorizontalHighlightIndicator(false)
        } else {
            this@styleLineChart.setTouchEnabled(false)
            setHighlightEnabled(false)
        }
    }

    // Data is assigned only after the dataset is fully styled.
    data = LineData(*lineDataSets)

    setDrawBorders(false)
    setDrawGridBackground(false)

    // Disable Legend
    legend.isEnabled = false

    // Disable description text
    description.isEnabled = false

    // Offsets
    minOffset = 0f
    // Padding comes from a dimension resource in pixels and is added to the left, top and bottom
    // only, not the right.
    val padding = resources.getDimension(R.dimen.padding_4)
    setExtraLeftOffset(padding)
    setExtraTopOffset(padding)
    setExtraBottomOffset(padding)

    setPinchZoom(false)
    setScaleEnabled(false)
    // Tap highlighting stays off even when highlight is true, so only dragging highlights.
    setHighlightPerTapEnabled(false)
    setMotionEventSplittingEnabled(false)
    isDoubleTapToZoomEnabled = false

    // Disable X axis.
    xAxis.isEnabled = false

    // Y-axis styles
    axisLeft.run {
        textSize = 12f
        textColor = ContextCompat.getColor(context, R.color.design_charcoal_gray)
        gridColor = ContextCompat.getColor(context, R.color.design_gray_border)
        gridLineWidth = 0.5f
        setDrawAxisLine(false)
        typeface = ResourcesCompat.getFont(context, R.font.design_font_reg)
        labelCount = 4

        // The Float goes through toString into BigDecimal, so 1500.0f becomes 1500.0 rather than
        // the float's binary expansion. Every ".00" in the formatted result is then removed, so
        // whole amounts show without cents.
        valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                return MoneyFormatter
                        .formatMoney(money = Money(BigDecimal(value.toString()), fiatCurrency.code),
                                currency = fiatCurrency)
                        .replace(".00", "")
            }
        }
    }

    // Disable right axis
    axisRight.setEnabled(false)

    if (animate) {
        // 750 ms horizontal reveal.
        animateX(750, animationEasing)
    }

    return this
}

/**
 * Grey full ring shown when there is no allocation data: one slice, no values, no labels, no
 * touch, and the same 72 hole radius as stylePieChart so the two look alike.
 */
fun PieChart.applyPlaceholderStyle(): PieChart {
    setExtraOffsets(0f, 15f, 0f, 15f)

    // Apply no data style
    val pieDataSet = PieDataSet(arrayListOf(PieEntry(1f, "", "")), "")
    pieDataSet.run {
        setDrawValues(false)
        setColors(arrayListOf(ContextCompat.getColor(context, R.color.design_gray_fill)))
        sliceSpace = 0f
    }
    data = PieData(pieDataSet)

    // Remove controls and legend
    setTouchEnabled(false)
    description = null
    setTransparentCircleRadius(0f)
    legend.isEnabled = false
    setDrawEntryLabels(false)

    // Apply hole style
    isDrawHoleEnabled = true
    setDrawCenterText(false)
    holeRadius = 72f

    return this
}

/**
 * Interactive allocation pie. Percentage labels come from PieLabelFormatter and sit outside the
 * slices. Selecting a slice writes that slice's currency and equivalent into the center text, and
 * deselecting clears it.
 */
fun PieChart.stylePieChart(pieDataSet: PieDataSet, colors: List<Int>, animate: Boolean): PieChart {
    setExtraOffsets(0f, 15f, 0f, 15f)
    val pieChart = this

    pieDataSet.run {
        // Add colors to dataset
        setColors(colors)

        // Set slice spacing
        sliceSpace = 1.5f

        // Styling of values (Percentages)
        yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        valueTypeface = ResourcesCompat.getFont(context, R.font.design_font_semibold)
        valueTextSize = 12f

        // Styling of lines between values and percentages
        valueLinePart1Length = 0.4f
        // A zero second segment and a transparent line push the label away from the slice without
        // drawing a visible connector.
        valueLinePart2Length = 0.0f
        valueLineColor = Color.TRANSPARENT

        valueFormatter = PieLabelFormatter
        valueTextColor = ContextCompat.getColor(context, R.color.design_gray_light_text)

        // A selected slice is pushed outward by 4.
        setSelectionShift(4f)
    }

    data = PieData(pieDataSet)

    // Center text styling
    setDrawCenterText(true)
    setCenterTextTypeface(ResourcesCompat.getFont(context, R.font.design_font_semibold))
    setCenterTextSize(14f)

    // Every entry's data must be an AllocationsSmartView.PieChartAllocationItem, because the cast
    // fails for any other data. The center text is set on the view found by the id
    // piechart_portfolio_allocations from this chart, not directly on this.
    this@stylePieChart.setOnChartValueSelectedListener( object : OnChartValueSelectedListener {

        override fun onValueSelected(e: Entry?, h: Highlight?) {
            val item = e?.data as AllocationsSmartView.PieChartAllocationItem

            Timber.i("Selected Pie Chart share: ${item.currency.code}")

            findViewById<PieChart>(R.id.piechart_portfolio_allocations).run {
                // Two lines of center text, for example the display code, then a newline, then the
                // formatted equivalent, drawn in the slice's own color.
                centerText = "${item.currency.displayCode}\n${item.formatEquivalent}"
                setCenterTextColor(item.color)
            }
        }

        override fun onNothingSelected() {
            findViewById<PieChart>(R.id.piechart_portfolio_allocations).run {
                // Clearing the text leaves an empty hole when no slice is selected.
                centerText = ""
            }
        }
    })

    setTouchEnabled(true)
    // Touch stays on for slice selection, but rotation is off so the slices stay fixed.
    isRotationEnabled = false
    description = null

    // Disable Legend
    legend.isEnabled = false

    // Do not draw entry labels.
    setDrawEntryLabels(false)

    // Draw hole in the middle of chart
    isDrawHoleEnabled = true
    holeRadius = 72f

    if (animate) {
        // 400 ms horizontal reveal.
        pieChart.animateX(400, animationEasing)
    }

    return pieChart
}

/**
 * Small static ring: no values, no labels and no touch, with a hole radius of 75 filled with
 * colorHole and 8 of extra top and bottom offset.
 */
fun PieChart.applyCompactPieStyle(pieDataSet: PieDataSet, colors: List<Int>, colorHole: Int): PieChart {

    pieDataSet.run {
        setDrawValues(false)
        setColors(colors)
    }

    data = PieData(pieDataSet)

    setTouchEnabled(false)
    description = null

    // Disable inner circle (with transparency hole)
    setTransparentCircleRadius(0f)

    legend.isEnabled = false
    setDrawEntryLabels(false)

    isDrawHoleEnabled = true
    setDrawCenterText(false)
    holeRadius = 75f
    setHoleColor(colorHole)
    setExtraTopOffset(8f)
    setExtraBottomOffset(8f)

    return this
}

/**
 * Builds its own dataset from the entries in the primary color, then hides values, icons, markers,
 * both Y axes, the X axis and the legend, so only the bars remain.
 */
fun BarChart.styleBarChart(entries: List<BarEntry>, animate: Boolean): BarChart {
    val barDataSet = BarDataSet(entries, "")
    barDataSet.color = ContextCompat.getColor(context, R.color.primary)
    barDataSet.setDrawValues(false)
    barDataSet.setDrawIcons(false)

    description.isEnabled = false

    setTouchEnabled(false)
    minOffset = 0f
    // Only the bottom gets extra padding, taken from a dimension resource.
    setExtraBottomOffset(context.resources.getDimension(R.dimen.padding_4))

    data = BarData(barDataSet)

    setScaleEnabled(false)
    setDrawValueAboveBar(false)
    setDrawBorders(false)
    setDrawGridBackground(false)
    setDrawMarkers(false)

    axisLeft.isEnabled = false
    axisRight.isEnabled = false
    legend.isEnabled = false
    description.isEnabled = false
    xAxis.isEnabled = false

    if (animate) {
        // 750 ms vertical grow-in.
        animateY(750, animationEasing)
    }

    return this
}
