/*
 * Returns the upstream event Flowable unchanged, serving as the set-PIN presenter's no-op event
 * mapper.
 */
package com.velrivex.invest.ui.settings.lock

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

object IdentityTransformer : FlowableTransformer<Any, Any> {
    override fun apply(upstream: Flowable<Any>): Publisher<Any> = upstream
}
