package com.velrivex.invest.ui.recurring

import com.velrivex.invest.domain.chart.HistoricalRange
import com.velrivex.invest.ui.recurring.SelectCoinEvent.OnDateRangeChanged
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

class ActionTransformer(private val transformer: FlowableTransformer<HistoricalRange, Any>) : FlowableTransformer<Any, Any> {

    /**
     * The shared publisher is passed on as is, and also as its OnDateRangeChanged events reduced
     * to a range and run through transformer.
     */
    override fun apply(actions: Flowable<Any>): Publisher<Any> =
            actions.j { publisher ->
                Flowable.a(
                        publisher,
                        publisher.b(OnDateRangeChanged::class.java)
                                .h(RangeExtractor)
                                .compose(transformer))
            }
}
