/*
 * Holds the state of the collection interstitial screen and derives from the collection the
 * ordered currency rows it lists. items is null when there is no collection or it has no
 * allocations; allocations whose currency is null are dropped before sorting.
 */
package com.velrivex.invest.ui.collections.interstitial

import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.feed.CollectionAllocation
import com.velrivex.invest.domain.models.Balance

data class CollectionInterstitialViewModel(
  val collection: InvestmentCollection? = null,
  val collectionNotFound: Boolean? = null,
  val hasBankAccount: Boolean = false,
  val balance: Balance? = null,
  val isLoggedIn: Boolean = false,
  val redirectAfterLogin: Boolean? = null,
  val appCurrency: Currency2? = null) {

  // Allocations with a currency, largest percentage first, followed by the disabled currencies.
  val items: List<CurrencyAdapter.CurrencyItem>? = collection?.allocations
    ?.filter { it.currency != null }
    ?.sortedWith(DescendingComparator())
    ?.let { allocations ->
      val enabled = allocations.map { CurrencyAdapter.Coin(it.currency!!, it.percentValue) }
      // Missing disabled currencies give an empty list. union returns a set, so an entry equal to
      // an earlier one is dropped, and the order in which items first appear is kept.
      val disabled =
        collection?.disabledCurrencies?.map { CurrencyAdapter.DisabledCoin(it) } ?: listOf()
      (enabled union disabled).toList()
    }

  /**
   * Casts both arguments to CollectionAllocation, so it must only sort allocations. Comparing o2
   * to o1 reverses the order, so percents 10, 40, 25 come out as 40, 25, 10.
   */
  private class DescendingComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
      return compareValues((o2 as CollectionAllocation).percent, (o1 as CollectionAllocation).percent)
    }
  }
}
