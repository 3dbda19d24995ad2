/*
 * Maps each view model to its createOrderError, which is returned with a nullable type and no
 * default value.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.actions.OrderError
import io.reactivex.functions.Function

object OrderErrorMapper : Function<BuyViewModel2, OrderError?> {
    override fun apply(viewModel: BuyViewModel2): OrderError? {
        return viewModel.createOrderError
    }
}
