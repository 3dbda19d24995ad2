/*
 * Maps each CollectionBuyViewModel to its collection, a nullable InvestmentCollection, returning
 * the same value as FundingSourceSelector.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.domain.collections.InvestmentCollection
import io.reactivex.functions.Function

object FundingSourceMapper : Function<CollectionBuyViewModel, InvestmentCollection?> {
  override fun apply(it: CollectionBuyViewModel): InvestmentCollection? = it.collection
}
