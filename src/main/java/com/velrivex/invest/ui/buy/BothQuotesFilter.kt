/*
 * Passes a view model only when its fiat currency and its crypto currency are both non-null.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Predicate

object BothQuotesFilter : Predicate<BuyViewModel2> {
    override fun test(viewModel: BuyViewModel2): Boolean {
        return viewModel.fiatCurrency != null && viewModel.cryptoCurrency != null
    }
}
