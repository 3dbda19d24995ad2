/*
 * Combines a FundingSource with a CollectionBuyViewModel by returning the FundingSource unchanged,
 * so the view model never affects the result.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.domain.models.FundingSource
import io.reactivex.functions.BiFunction

object AccountPassThroughCombiner : BiFunction<FundingSource, CollectionBuyViewModel, FundingSource> {
  override fun apply(account: FundingSource, vm: CollectionBuyViewModel): FundingSource = account
}
