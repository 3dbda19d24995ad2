/*
 * Maps each view model to the result of its isReadyToConfirm check.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Function

object ReadyFlagMapper : Function<BuyViewModel2, Boolean> {
    override fun apply(viewModel: BuyViewModel2): Boolean {
        return viewModel.isReadyToConfirm()
    }
}
