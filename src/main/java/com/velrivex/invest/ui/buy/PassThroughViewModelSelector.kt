/*
 * Combiner that drops the Unit trigger and returns the BuyViewModel unchanged, the same as
 * ViewModelSelector.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.BiFunction

object PassThroughViewModelSelector : BiFunction<Unit, BuyViewModel, BuyViewModel> {
    override fun apply(unit: Unit, viewModel: BuyViewModel): BuyViewModel {
        return viewModel
    }
}
