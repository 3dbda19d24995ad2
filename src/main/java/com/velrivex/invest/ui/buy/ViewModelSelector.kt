/*
 * Returns its BuyViewModel argument unchanged and discards the Unit, the same as
 * PassThroughViewModelSelector.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.BiFunction

object ViewModelSelector : BiFunction<Unit, BuyViewModel, BuyViewModel> {
    override fun apply(t1: Unit, t2: BuyViewModel): BuyViewModel {
        return t2
    }
}
