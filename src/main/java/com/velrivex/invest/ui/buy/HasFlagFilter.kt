/*
 * Emits the view model's busy flag as a Boolean for every item.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Function

object HasFlagFilter : Function<BuyViewModel2, Boolean> {
    override fun apply(viewModel: BuyViewModel2): Boolean {
        return viewModel.busy
    }
}
