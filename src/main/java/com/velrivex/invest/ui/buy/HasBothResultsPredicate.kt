/*
 * Passes a view model only when both cryptoCurrency and fiatCurrency are non-null.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Predicate

object HasBothResultsPredicate : Predicate<BuyViewModel> {
    override fun test(viewModel: BuyViewModel): Boolean {
        return viewModel.cryptoCurrency != null &&  viewModel.fiatCurrency != null
    }
}
