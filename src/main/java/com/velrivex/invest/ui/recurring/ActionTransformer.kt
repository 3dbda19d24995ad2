/*
 * Passes every action through unchanged and also turns each OnDateRangeChanged into its range,
 * runs those ranges through the supplied transformer, and merges that output into the same stream.
 */
package com.velrivex.invest.ui.recurring

import com.velrivex.invest.domain.chart.ChartRange as HistoricalRange
import com.velrivex.invest.ui.recurring.SelectCoinEvent.OnDateRangeChanged
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

class ActionTransformer(private val transformer: FlowableTransformer<HistoricalRange, Any>) : FlowableTransformer<Any, Any> {

    /**
     * publish shares a single upstream subscription between both branches, so the raw actions and
     * the extracted ranges come from one pass over the source.
     */
    override fun apply(actions: Flowable<Any>): Publisher<Any> =
            actions.publish { publisher ->
                Flowable.merge(
                        publisher,
                        publisher.ofType(OnDateRangeChanged::class.java)
                                .map(RangeExtractor)
                                .compose(transformer))
            }
}
