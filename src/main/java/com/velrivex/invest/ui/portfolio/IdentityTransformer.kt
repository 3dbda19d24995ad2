/*
 * Returns the same Flowable it is given, so the event stream passes through unchanged.
 */
package com.velrivex.invest.ui.portfolio

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer

object IdentityTransformer : FlowableTransformer<Any, Any> {
    override fun apply(it: Flowable<Any>) = it
}
