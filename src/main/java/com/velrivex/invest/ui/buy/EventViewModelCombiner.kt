/*
 * Drops the Unit event and returns the view model unchanged, so each signal is turned into the
 * current state.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.BiFunction

object EventViewModelCombiner : BiFunction<Unit, BuyViewModel2, BuyViewModel2> {
    override fun apply(ignored: Unit, viewModel: BuyViewModel2): BuyViewModel2 {
        return viewModel
    }
}
