/*
 * Splits one action stream into two branches that read a single shared upstream subscription.
 * Every action goes out unchanged, and delete events are also fed through the injected
 * transformer, whose results are merged into the same output.
 */
package com.velrivex.invest.ui.recurring

import com.velrivex.invest.domain.actions.DeleteRecurringOrderResult
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

// Passes every action through and adds the results of the delete events.
internal class MergeWithDeleteTransformer(private val deleteOrder: FlowableTransformer<RecurringBuysAction.OnDeleteRecurringOrderEvent, DeleteRecurringOrderResult>) : FlowableTransformer<Any, Any> {
    override fun apply(actions: Flowable<Any>): Publisher<Any> {
        // publish shares one subscription to actions between both merge inputs, so upstream work
        // runs once rather than once per branch.
        return actions.publish {
            Flowable.merge(
                    it,
                    it.ofType(RecurringBuysAction.OnDeleteRecurringOrderEvent::class.java)
                                    .compose(deleteOrder))
        }
    }
}
