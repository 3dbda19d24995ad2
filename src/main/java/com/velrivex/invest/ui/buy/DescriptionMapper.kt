/*
 * Maps each view model to the string returned by its formatFocusAmount method.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Function

object DescriptionMapper : Function<BuyViewModel2, String> {
    override fun apply(viewModel: BuyViewModel2): String {
        return viewModel.formatFocusAmount()
    }
}
