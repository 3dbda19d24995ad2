package com.velrivex.invest.ui.main

import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

@Suppress("ObjectLiteralToLambda")
object DelayedShowMapper : Function<Boolean, Flowable<Boolean>> {
    /**
     * Wraps the flag in a one-item Flowable. True is delayed by two seconds, and false is
     * returned as is.
     */
    override fun apply(loading: Boolean): Flowable<Boolean> {
        return Flowable.just(loading).let {
            if (loading) it.delay(2, TimeUnit.SECONDS) else it
        }
    }
}
