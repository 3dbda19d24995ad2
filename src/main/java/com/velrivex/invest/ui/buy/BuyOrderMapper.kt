/*
 * Maps a BuyViewModel to true only when its order side is BUY and showFundingSourceSelector is
 * set; otherwise it returns false.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.models.OrderSide
import io.reactivex.functions.Function

object BuyOrderMapper: Function<BuyViewModel, Boolean> {
    override fun apply(viewModel: BuyViewModel): Boolean {
        return viewModel.orderSide == OrderSide.BUY && viewModel.showFundingSourceSelector
    }
}
