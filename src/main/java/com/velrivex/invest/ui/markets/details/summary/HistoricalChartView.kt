/*
 * Shows a market's summary: a price line chart, a bar chart, the current price, market cap, change
 * figures, 24-hour low and high, and a time-range picker. On attach the view subscribes many times
 * to the presenter's state stream. Each subscription narrows the state to one field with
 * distinctUntilChanged and filter, then renders it on the main thread. Input flows the other way:
 * range-picker selections and chart touch start and end become UiEvents through uiEvents(), with
 * the touch flag held in a BehaviorProcessor. Detach clears all subscriptions and detaches from
 * the presenter, so attach and detach must stay paired.
 */
package com.velrivex.invest.ui.markets.details.summary

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.StateSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velrivex.design.performLightHaptic
import com.velrivex.invest.R
import com.velrivex.invest.activityComponent
import com.velrivex.invest.domain.chart.ChartRange
import com.velrivex.invest.domain.chart.model.ChartPoint
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.format.DateFormatter
import com.velrivex.invest.format.DatePattern
import com.velrivex.invest.format.MoneyDisplayMapper
import com.velrivex.invest.format.MoneyFormatter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.showEmptyValue
import com.velrivex.invest.showValue
import com.velrivex.invest.styleBarChart
import com.velrivex.invest.styleLineChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.BehaviorProcessor
import kotlinx.android.synthetic.main.viewholder_market_details_historical.view.*
import timber.log.Timber
import java.util.Date
import javax.inject.Inject

class HistoricalChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), MviView<MarketSummaryViewModel> {

    /**
     * start is true when a chart gesture begins and false when it ends; uiEvents() maps each value
     * pushed into scrubbingSubject to one of these.
     */
    data class ChartInteractionEvent(val start: Boolean) : UiEvent
    /**
     * Equality and hash use only historicalRange, so two selections of the same range compare
     * equal even though they are separate instances.
     */
    class TimeRangeSelectionChanged(val historicalRange: ChartRange) : UiEvent {
        override fun equals(obj: Any?): Boolean {
            return if (obj is TimeRangeSelectionChanged) {
                historicalRange == obj.historicalRange
            } else super.equals(obj)
        }

        override fun hashCode(): Int {
            return historicalRange.hashCode()
        }

        override fun toString(): String {
            return "OnTimeRangeSelectionChanged(historicalRange=$historicalRange)"
        }
    }

    /**
     * Read first in onAttachedToWindow; if it has not been assigned by then, the first access
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: MarketSummaryPresenter

    @Inject
    lateinit var formatter: MoneyDisplayMapper

    /**
     * Holds every subscription made in onAttachedToWindow. clear() disposes them but leaves the
     * container usable, so the next attach can add new ones.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Created without a default, so it emits nothing until the first gesture; after that it
     * replays the latest flag to each new subscriber of uiEvents().
     */
    private val scrubbingSubject: BehaviorProcessor<Boolean> = BehaviorProcessor.create<Boolean>()

    init {
        inflate(context, R.layout.viewholder_market_details_historical, this)
        // An empty no-data text keeps the charts blank while loading and after clear(), instead of
        // showing the library's placeholder message.
        barchart_market_details_historical.setNoDataText("")
        linechart_market_details_historical.setNoDataText("")

        TradeComponent.builder()
            .setAppComponent(context.activityComponent())
            .setTradeModule(MarketSummaryPresenterFactory())
            .build()
            .handleEvent(this)

        // Init the date picker container to use the required colors
        val initColor = ContextCompat.getColor(context, R.color.primary)
        // The first matching state wins, so the checked entry must come before WILD_CARD, which
        // matches any state: checked items are white, all others use the primary colour.
        val stateList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), StateSet.WILD_CARD),
            intArrayOf(Color.WHITE, initColor)
        )
        date_picker_container_market_details_historical.applyColors(
            Color.WHITE, initColor, stateList
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Assumes the parent supplies MarginLayoutParams; any other type throws
        // ClassCastException. Margins and size are reapplied on every attach.
        layoutParams = (layoutParams as MarginLayoutParams).apply {
            marginStart = resources.getDimensionPixelSize(R.dimen.padding_10)
            marginEnd = resources.getDimensionPixelSize(R.dimen.padding_10)
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        presenter.attachView(this)

        // Re-renders only when rate, scrubbing mode or currency changes. The filter stops the live
        // price from overwriting the touched point's price while scrubbing. When scrubbing turns
        // false, the triple changes, so the live price is written back and the time label is
        // hidden.
        disposables.add(presenter.states
            .distinctUntilChanged { vm -> Triple(vm.rate, vm.isInScrubbingMode, vm.fiatCurrency) }
            .filter { vm -> vm.isInScrubbingMode.not() && vm.fiatCurrency != null }
            .map { vm -> MoneyFormatter.formatMoney(vm.rate.price, vm.fiatCurrency) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { value ->
                textview_markets_details_price.text = value
                textview_markets_details_time.visibility = View.INVISIBLE
            })

        // Paired with the next subscription: this one shows the formatted cap when it exists, and
        // the next shows the empty placeholder when marketCap is null.
        disposables.add(presenter.states
            .distinctUntilChanged { vm -> Pair(vm.rate, vm.fiatCurrency) }
            .filter { vm ->
                vm.rate.marketCap != null && vm.fiatCurrency != null
            }
            .map { vm ->
                MoneyFormatter.formatMoney(vm.rate.marketCap, vm.fiatCurrency)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { value ->
                textview_market_details_historical_cap_value.showValue(value)
            })

        // Keyed only on rate, so a currency change with a null cap does not re-emit; the
        // placeholder is already showing in that case.
        disposables.add(presenter.states
            .distinctUntilChanged { vm -> vm.rate }
            .filter { vm -> vm.rate.marketCap == null }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                textview_market_details_historical_cap_value.showEmptyValue()
            })

        // While loading, both charts are cleared and hidden so the previous range's data does not
        // flash under the spinner; they are shown again once loading ends.
        disposables.add(presenter.states
            .distinctUntilChanged { vm -> vm.inProgress }
            .map { vm -> vm.inProgress }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isInProgress ->
                if (isInProgress) {
                    progress.visibility = View.VISIBLE

                    linechart_market_details_historical.clear()
                    linechart_market_details_historical.visibility = View.INVISIBLE

                    barchart_market_details_historical.clear()
                    barchart_market_details_historical.visibility = View.INVISIBLE
                } else {
                    progress.visibility = View.GONE

                    linechart_market_details_historical.visibility = View.VISIBLE
                    barchart_market_details_historical.visibility = View.VISIBLE
                }
            })

        // take(1) applies only the first range as the picker's default selection; later range
        // changes come from the picker itself.
        disposables.add(presenter.states
            .distinctUntilChanged { vm -> vm.range }
            .map { vm -> vm.range }
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { historicalRange ->
                date_picker_container_market_details_historical.defaultSelection = historicalRange
            })

        // Both stats labels get the same range text. A range outside the five listed values throws
        // inside the subscriber on the main thread.
        disposables.add(presenter.states
            .distinctUntilChanged { vm -> vm.range }
            .map { vm -> vm.range }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { historicalRange ->

                val label = when (historicalRange) {
                    ChartRange.ALL_TIME -> context.getString(R.string.label_all_time)
                    ChartRange.YEAR -> context.getString(R.string.label_last_year)
                    ChartRange.MONTH -> context.getString(R.string.label_last_month)
                    ChartRange.WEEK -> context.getString(R.string.label_last_week)
                    ChartRange.DAY -> context.getString(R.string.label_last_day)
                    else -> throw IllegalStateException("Invalid HistoricalRange value: $historicalRange")
                }
                stats_1_label_left.text = label
                stats_1_label_right.text = label
            })

        // Two dedup steps: the first skips states with the same percentChange, and the second
        // skips formatting results equal to the previous one, so the text view is not rewritten
        // needlessly.
        disposables.add(presenter.states
            .distinctUntilChanged { vm -> vm.percentChange }
            .map { formatter.representChange(it.percentChange) }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {

                stats_1_value_left.text = it.representation
                val color = ContextCompat.getColor(stats_1_value_left.context, it.fontColor)
                stats_1_value_left.setTextColor(color)
                // The optional indicator drawable is tinted with the same colour as the text; when
                // there is none, the compound drawables are cleared so an earlier icon is not left
                // behind.
                val drawable = it.drawable?.let { drawableId ->
                    ContextCompat.getDrawable(stats_1_value_left.context, drawableId)
                }
                drawable?.let {
                    drawable.setTint(color)
                    stats_1_value_left.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                }
                    ?: stats_1_value_left.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            })

        // Same rendering as the percent change, but for the absolute value change; states without
        // a currency are skipped, which keeps the !! in map from throwing.
        disposables.add(presenter.states
            .distinctUntilChanged { vm -> Pair(vm.valueChange, vm.fiatCurrency) }
            .filter { vm -> vm.fiatCurrency != null }
            .map { vm -> formatter.balanceRepresentation(vm.valueChange, vm.fiatCurrency!!) }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {

                stats_1_value_right.text = it.representation
                val color = ContextCompat.getColor(stats_1_value_right.context, it.fontColor)
                stats_1_value_right.setTextColor(color)
                val drawable = it.drawable?.let { drawableId ->
                    ContextCompat.getDrawable(stats_1_value_right.context, drawableId)
                }
                drawable?.let {
                    drawable.setTint(color)
                    stats_1_value_right.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                } ?: stats_1_value_right.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            })

        // Shared upstream for the line chart, re-emitting only when the chartPoints list itself
        // changes.
        val chartPoints = presenter.states
            .distinctUntilChanged { vm -> vm.chartPoints }

        disposables.add(chartPoints
            .filter(MarketSummaryViewModel::hasChartData)
            .map { vm ->
                LineChartData(
                    entries = vm.chartPoints!!.map {
                        // Each Entry carries the original point and currency as its data;
                        // onValueSelected casts it back to show the exact price and timestamp of
                        // the touched point.
                        Entry(it.index, it.price.amount.toFloat(), Pair(it, vm.fiatCurrency!!))
                    },
                    fiatCurrency = vm.fiatCurrency!!
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (entries, fiatCurrency) ->

                if (entries.isEmpty()) {
                    linechart_market_details_historical.clear()
                    return@subscribe
                }

                linechart_market_details_historical.styleLineChart(
                    lineDataSet = LineDataSet(entries, ""),
                    animate = true,
                    fiatCurrency = fiatCurrency,
                    highlight = true
                )
            })

        val barPoints = presenter.states
            .distinctUntilChanged { vm -> vm.barChartPoints }

        // Bar entries hold only the index and the price amount as a float; no extra data is
        // attached, because nothing reads selections on the bar chart.
        disposables.add(barPoints
            .filter(MarketSummaryViewModel::hasBarChartData)
            .map { vm -> vm.barChartPoints!!.map { BarEntry(it.index, it.price.amount.toFloat()) } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { entries ->
                if (entries.isEmpty()) {
                    barchart_market_details_historical.clear()
                    return@subscribe
                }
                barchart_market_details_historical.styleBarChart(entries, true)
            })

        // The 24-hour low and high follow the same pattern: skip while the currency is null,
        // format, then dedup on the formatted string.
        disposables.add(presenter.states
            .distinctUntilChanged { vm -> Pair(vm.low24h, vm.fiatCurrency) }
            .filter { vm -> vm.fiatCurrency != null }
            .map { vm -> MoneyFormatter.formatMoney(vm.low24h, vm.fiatCurrency!!) }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { value -> stats_2_value_left.text = value })

        disposables.add(presenter.states
            .distinctUntilChanged { vm -> Pair(vm.high24h, vm.fiatCurrency) }
            .filter { vm -> vm.fiatCurrency != null }
            .map { vm -> MoneyFormatter.formatMoney(vm.high24h, vm.fiatCurrency!!) }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { value -> stats_2_value_right.text = value })

        // While scrubbing, the parent is told not to intercept touches, so a scrolling container
        // cannot take over the drag. Entering scrubbing also gives one light haptic tick.
        disposables.add(presenter.states
            .map { vm -> vm.isInScrubbingMode }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isInScrubbingMode ->

                parent.requestDisallowInterceptTouchEvent(isInScrubbingMode)
                if (isInScrubbingMode) {
                    linechart_market_details_historical.performLightHaptic()
                }
            })

        linechart_market_details_historical.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() = Unit

            // The unchecked cast relies on every line Entry having been built with a Pair of point
            // and currency, as done when the entries are mapped.
            override fun onValueSelected(e: Entry, h: Highlight) {
                val (chartPoint, fiatCurrency) = e.data as Pair<ChartPoint, Currency2>
                textview_markets_details_time.apply {
                    visibility = View.VISIBLE
                    text = DateFormatter.format2(Date(chartPoint.timestamp), DatePattern.FULL)
                }
                textview_markets_details_price.text =
                    MoneyFormatter.formatMoney(chartPoint.price, fiatCurrency)
            }
        })

        linechart_market_details_historical.setOnChartGestureListener(object : OnChartGestureListener {
            // Pushes false so the state can leave scrubbing mode, and removes the highlight
            // marker.
            override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
                Timber.d("Chart gesture ends")
                scrubbingSubject.onNext(false)
                linechart_market_details_historical.highlightValue(null)
            }

            // Pushes true, then highlights the point under the finger. The true argument calls the
            // value-selected listener, so the price and time update as soon as the touch starts.
            override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
                Timber.d("Chart gesture start")
                scrubbingSubject.onNext(true)
                linechart_market_details_historical.highlightValue(
                    linechart_market_details_historical.getHighlightByTouchPoint(me.x, me.y),
                    true
                )
            }

            override fun onChartDoubleTapped(me: MotionEvent?) = Unit

            override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) = Unit

            override fun onChartLongPressed(me: MotionEvent?) = Unit

            override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) = Unit

            override fun onChartSingleTapped(me: MotionEvent?) = Unit

            override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) = Unit
        })
    }

    /**
     * Subscriptions are cleared before detaching from the presenter, so no state emission reaches
     * views of a detached layout.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
        presenter.detachView()
    }

    /**
     * Each call builds new streams from the picker's selections and the scrubbing flag, merged
     * into one event stream in arrival order.
     */
    override fun uiEvents(): Flowable<UiEvent> {
        val timeRangeSelection = date_picker_container_market_details_historical
            .selectionFlowable
            .map { TimeRangeSelectionChanged(it) as UiEvent }

        val scrubbingEvents = scrubbingSubject
            .map { ChartInteractionEvent(it) as UiEvent }

        return Flowable.merge(timeRangeSelection, scrubbingEvents)
    }

    /**
     * Destructured as (entries, fiatCurrency) in the line-chart subscriber, which carries the
     * currency through to the chart styling.
     */
    data class LineChartData(
        val entries: List<Entry>,
        val fiatCurrency: Currency2
    )
}
