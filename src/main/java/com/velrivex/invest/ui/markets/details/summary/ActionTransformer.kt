/*
 * Splits one stream of UI actions so that range selections also start chart reloads, while every
 * action still goes on downstream unchanged.
 */
package com.velrivex.invest.ui.markets.details.summary

import com.velrivex.invest.domain.chart.ChartRange
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.markets.details.summary.HistoricalChartView.TimeRangeSelectionChanged
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

// Keeps the original actions and adds the results of passing range selections through [transformer].
class ActionTransformer<Upstream, Downstream>(
    private val transformer: FlowableTransformer<ChartRange, UiEvent>) : FlowableTransformer<Any, Any> {
  override fun apply(upstream: Flowable<Any>): Publisher<Any> {
    return transformActions(upstream)
  }

  private fun transformActions(actions: Flowable<Any>): Flowable<Any> {
    // publish gives both branches one shared subscription to actions, so upstream side effects run
    // once. A TimeRangeSelectionChanged is emitted as itself, and later whatever events the
    // transformer produces for its range also come through.
    return actions.publish { t ->
      Flowable.merge(t, (
          t.ofType(TimeRangeSelectionChanged::class.java)
              .map(RangeChangedMapper)
              .compose(transformer)))
    }
  }
}
