/*
 * Ties the allocations pie chart to AllocationsPresenter: on attach it registers as the
 * presenter's view and renders each state that has allocations and a base currency; on detach it
 * unregisters and drops the subscription. User events leave through uiEvents, backed by a
 * PublishProcessor, so only events sent after the presenter subscribes are delivered.
 */
package com.velrivex.invest.ui.allocations

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.velrivex.invest.R
import com.velrivex.invest.activityComponent
import com.velrivex.invest.domain.analytics.AnalyticsManager
import com.velrivex.invest.format.MoneyDisplayMapper
import com.velrivex.invest.format.MoneyFormatter
import com.velrivex.invest.format.PercentFormatter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor

/**
 * Portfolio card with the allocations pie chart. ScreenComponentImpl sets presenter and formatter
 * at construction; the chart animates once, then AnimatedEvent turns the animation off.
 */
class AllocationsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        private val analyticsManager: AnalyticsManager? = null
) : FrameLayout(context, attrs, defStyleAttr), MviView<AllocationsViewModel> {

    /**
     * Both are filled by the injector call in init; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: AllocationsPresenter
    lateinit var formatter: MoneyDisplayMapper

    private val chart: AllocationsSmartView
    private val events = PublishProcessor.create<UiEvent>()
    private val disposables = CompositeDisposable()

    init {
        // Inflation must come first, or findViewById would return null for the chart; injection
        // runs once the view tree exists.
        inflate(context, R.layout.allocations_view, this)
        chart = findViewById(R.id.piechart_portfolio_allocations)
        ScreenComponentImpl.builder().setAppComponent(context.activityComponent()).build().accept(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this)
        disposables.add(presenter.states
                .filter { it.nonEmptyAllocations && it.baseCurrency != null }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    chart.setItems(state.allocations!!.filter { it.currency != null }.map {
                        // Allocations without a currency were filtered out just above, so the `!!`
                        // holds; the balance is formatted in the state's base currency.
                        AllocationsSmartView.PieChartAllocationItem(it, it.currency!!,
                                PercentFormatter.formatPercent(it.percent),
                                MoneyFormatter.formatMoney(it.balance, state.baseCurrency),
                                it.currency.colorReal)
                    }, state.animateChart)
                    // Sent only after setItems, so the animated render always happens before the
                    // presenter hears of it.
                    if (state.animateChart) events.onNext(AnimatedEvent)
                })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detachView()
        // clear disposes the subscription but keeps the container usable, so a later attach can
        // add a new one.
        disposables.clear()
    }

    override fun uiEvents(): Flowable<UiEvent> = events

    object AnimatedEvent : UiEvent
    object DismissTaxes : UiEvent
}
