/*
 * BiFunction that returns the FundingSource argument unchanged and ignores the BuyViewModel, so it
 * works as a combiner that keeps the first value.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.models.FundingSource
import io.reactivex.functions.BiFunction

object FundingAccountSelector : BiFunction<FundingSource, BuyViewModel, FundingSource> {
    override fun apply(t1: FundingSource, t2: BuyViewModel): FundingSource {
        return t1
    }
}
