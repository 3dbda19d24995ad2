/*
 * Yields true only when recurring is enabled and the order side is BUY. Because it is a Function,
 * it emits a Boolean for every item instead of filtering.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.models.OrderSide
import io.reactivex.functions.Function

object ActiveBuyOrderFilter : Function<BuyViewModel2, Boolean> {
    override fun apply(viewModel: BuyViewModel2): Boolean {
        return viewModel.isRecurringEnabled && OrderSide.BUY == viewModel.orderSide
    }
}
