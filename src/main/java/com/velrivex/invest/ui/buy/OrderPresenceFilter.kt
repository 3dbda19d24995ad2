/*
 * Passes view models whose order field is non-null and drops all the rest.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Predicate

object OrderPresenceFilter : Predicate<BuyViewModel2> {
    override fun test(viewModel: BuyViewModel2): Boolean {
        return viewModel.order != null
    }
}
