/*
 * Wraps each currency emitted by a stream into a CurrencyChanged event, so the reducer can store
 * it in state.
 */
package com.velrivex.invest.ui.settings.limits

import com.velrivex.invest.domain.currency2.Currency as Currency2
import io.reactivex.functions.Function

internal object CurrencyChangedMapper : Function<Currency2, LimitsEvent.CurrencyChanged> {
    override fun apply(it: Currency2): LimitsEvent.CurrencyChanged {
        return LimitsEvent.CurrencyChanged(it)
    }
}
