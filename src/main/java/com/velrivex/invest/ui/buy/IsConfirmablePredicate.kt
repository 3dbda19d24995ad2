/*
 * Maps each view model to its oneTimeBuy flag, for use in map rather than filter.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Function

object IsConfirmablePredicate : Function<BuyViewModel, Boolean> {
    override fun apply(viewModel: BuyViewModel): Boolean {
        return viewModel.oneTimeBuy
    }
}
