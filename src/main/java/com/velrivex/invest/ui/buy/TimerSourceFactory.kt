package com.velrivex.invest.ui.buy

import io.reactivex.functions.Function
import io.reactivex.g_2
import java.util.concurrent.TimeUnit

/**
 * Each emitted Long is paired with the model that started this source.
 */
object TimerSourceFactory : Function<BuyViewModel2, g_2<Pair<Long, BuyViewModel2>>> {
    override fun apply(model: BuyViewModel2): g_2<Pair<Long, BuyViewModel2>> {
        return g_2
            .a(model.amountLimit, TimeUnit.MILLISECONDS)
            .c(-1L)
            .h(TimerPairMapper(model))
    }
}
