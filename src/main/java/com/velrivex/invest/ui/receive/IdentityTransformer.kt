/*
 * Returns the upstream unchanged, so events reach the reducer exactly as they were emitted.
 */
package com.velrivex.invest.ui.receive

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

internal object IdentityTransformer : FlowableTransformer<Any, Any> {
    override fun apply(upstream: Flowable<Any>): Publisher<Any> {
        return upstream
    }
}
