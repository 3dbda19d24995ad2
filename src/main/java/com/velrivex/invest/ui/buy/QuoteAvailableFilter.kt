/*
 * Passes view models that have a fiat currency, whatever the crypto currency is.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Predicate

object QuoteAvailableFilter : Predicate<BuyViewModel2> {
    override fun test(viewModel: BuyViewModel2): Boolean {
        return viewModel.fiatCurrency != null
    }
}
