/*
 * For each view model, emits (-1, model) at once, then (0, model) after amountLimit milliseconds,
 * and then completes. For example, an amountLimit of 3000 sends the second pair three seconds
 * later.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Function
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

object TimerSourceFactory : Function<BuyViewModel2, Flowable<Pair<Long, BuyViewModel2>>> {
    override fun apply(model: BuyViewModel2): Flowable<Pair<Long, BuyViewModel2>> {
        return Flowable
            .timer(model.amountLimit, TimeUnit.MILLISECONDS)
            .startWith(-1L)
            .map(TimerPairMapper(model))
    }
}
