/*
 * Passes when cryptoCurrency is non-null, exactly as HasCryptoCurrencyPredicate does.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Predicate

object HasOrderResultPredicate : Predicate<BuyViewModel> {
    override fun test(viewModel: BuyViewModel): Boolean {
        return viewModel.cryptoCurrency != null
    }
}
