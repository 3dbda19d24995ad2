/*
 * Maps to the order's id, or to null when the view model has no order.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Function

object OrderIdMapper : Function<BuyViewModel2, String?> {
    override fun apply(viewModel: BuyViewModel2): String? {
        return viewModel.order?.id
    }
}
