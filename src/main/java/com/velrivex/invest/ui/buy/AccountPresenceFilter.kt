/*
 * An RxJava predicate that passes only view models whose cryptoCurrency is set.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Predicate

object AccountPresenceFilter : Predicate<BuyViewModel2> {
    override fun test(viewModel: BuyViewModel2): Boolean {
        return viewModel.cryptoCurrency != null
    }
}
