/*
 * Maps each view model to the String its formatEquivalentAmount() returns.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Function

object TextMapper : Function<BuyViewModel, String> {
    override fun apply(viewModel: BuyViewModel): String {
        return viewModel.formatEquivalentAmount()
    }
}
