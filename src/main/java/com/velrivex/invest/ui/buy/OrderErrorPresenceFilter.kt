/*
 * Passes only view models whose createOrderError is set, skipping those without an error.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Predicate

object OrderErrorPresenceFilter : Predicate<BuyViewModel2> {
    override fun test(viewModel: BuyViewModel2): Boolean {
        return viewModel.createOrderError != null
    }
}
