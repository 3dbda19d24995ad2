/*
 * Folds events into the screen state, replacing only the field that each event carries.
 */
package com.velrivex.invest.ui.settings.limits

import io.reactivex.functions.BiFunction

internal object LimitsReducer : BiFunction<LimitsActivityViewModel, Any, LimitsActivityViewModel> {
    override fun apply(state: LimitsActivityViewModel, event: Any): LimitsActivityViewModel {
        // Any other event type returns the same state instance unchanged.
        return when (event) {
            is LimitsEvent.CurrencyChanged -> state.copy(currency = event.currency)
            is LimitsEvent.LimitsChanged -> state.copy(limits = event.limits)
            else -> state
        }
    }
}
