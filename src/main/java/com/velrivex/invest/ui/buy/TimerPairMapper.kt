/*
 * Pairs each emitted Long with the fixed view model given at construction.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Function

class TimerPairMapper(private val model: BuyViewModel2) : Function<Long, Pair<Long, BuyViewModel2>> {
    override fun apply(it: Long): Pair<Long, BuyViewModel2> {
        return it to model
    }
}
