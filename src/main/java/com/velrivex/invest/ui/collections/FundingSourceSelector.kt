/*
 * Selects the nullable collection from each CollectionBuyViewModel, giving the same value
 * FundingSourceMapper returns for that model.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.domain.collections.InvestmentCollection
import io.reactivex.functions.Function

object FundingSourceSelector : Function<CollectionBuyViewModel, InvestmentCollection?> {
  override fun apply(vm: CollectionBuyViewModel): InvestmentCollection? = vm.collection
}
