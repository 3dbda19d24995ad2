/*
 * Returns the incoming event stream unchanged; the presenter uses it as its event mapper.
 */
package com.velrivex.invest.ui.maintenance

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

internal object EventStreamTransformer : FlowableTransformer<Any, Any> {
    override fun apply(it: Flowable<Any>): Publisher<Any> = it
}
