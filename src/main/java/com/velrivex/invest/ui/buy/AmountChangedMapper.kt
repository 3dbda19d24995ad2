/*
 * Stateless RxJava Function that wraps each emitted String in a new AmountChanged event.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Function

object AmountChangedMapper : Function<String, AmountChanged> {
    override fun apply(t: String): AmountChanged {
        return AmountChanged(t)
    }
}
