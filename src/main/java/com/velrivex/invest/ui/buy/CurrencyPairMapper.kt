/*
 * Pairs the view model's focus, a CurrencyType, with its focusString, so the next operator
 * receives both values in a single emission.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.models.CurrencyType
import io.reactivex.functions.Function

object CurrencyPairMapper : Function<BuyViewModel2, Pair<CurrencyType, String>> {
    override fun apply(viewModel: BuyViewModel2): Pair<CurrencyType, String> {
        return viewModel.focus to viewModel.focusString
    }
}
