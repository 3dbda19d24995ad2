/*
 * Adds derived CurrencyChanged events to an event stream while still passing every original event
 * through.
 */
package com.velrivex.invest.ui.settings.limits

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

class MergedEventTransformer(private val changesTransformer: FlowableTransformer<LimitsEvent.LimitsChanged, LimitsEvent.CurrencyChanged>) : FlowableTransformer<Any, Any> {

    override fun apply(upstream: Flowable<Any>): Publisher<Any> {
        return upstream.mergeWithChanges()
    }

    // Shares the upstream so the limit changes and the original events use one subscription.
    private fun Flowable<Any>.mergeWithChanges(): Flowable<Any> {
        // Only LimitsChanged events feed changesTransformer. The merged output interleaves its
        // results with all upstream events, including those LimitsChanged events.
        return publish { shared ->
            Flowable.merge<Any>(
                shared.ofType(LimitsEvent.LimitsChanged::class.java).compose(changesTransformer),
                shared
            )
        }
    }
}
