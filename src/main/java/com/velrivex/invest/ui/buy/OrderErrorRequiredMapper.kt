/*
 * Casts createOrderError to a non-null OrderError. A null value makes the cast throw, so the error
 * must already be set.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.actions.OrderError
import io.reactivex.functions.Function

object OrderErrorRequiredMapper : Function<BuyViewModel2, OrderError> {
    override fun apply(viewModel: BuyViewModel2): OrderError {
        return viewModel.createOrderError as OrderError
    }
}
