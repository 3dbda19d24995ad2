/*
 * Ignores the Unit signal and passes the view model through unchanged, so each trigger yields the
 * current state.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.BiFunction

object SignalViewModelCombiner : BiFunction<Unit, BuyViewModel2, BuyViewModel2> {
    override fun apply(ignored: Unit, viewModel: BuyViewModel2): BuyViewModel2 {
        return viewModel
    }
}
