/*
 * Passes a view model only when its hasError flag is true.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Predicate

object IsLoadedPredicate : Predicate<BuyViewModel> {
    override fun test(viewModel: BuyViewModel): Boolean {
        return viewModel.hasError
    }
}
