/*
 * Holds the markets screen state and derives from items the flat row list for the adapter.
 * Collections come first, as a header and one CollectionsItem that groups every collection. Coins
 * follow, as their own header and one CurrencyItem per coin. A section is left out when items hold
 * none of its kind. For example, [coin A, collection X, coin B] gives HeaderItem,
 * CollectionsItem([X]), CoinsHeaderItem, CurrencyItem(A), CurrencyItem(B). The rows are built in
 * the constructor, so every copy() rebuilds them.
 */
package com.velrivex.invest.ui.markets

import android.content.Intent
import com.velrivex.invest.domain.chart.ChartRange
import com.velrivex.invest.domain.market.item.MarketCoinItem
import com.velrivex.invest.domain.market.item.MarketCollectionItem
import com.velrivex.invest.domain.market.item.MarketItem
import com.velrivex.invest.ui.markets.MarketsAdapter.MarketViewItem
import com.velrivex.invest.ui.markets.MarketsAdapter.MarketViewItem.CoinsHeaderItem
import com.velrivex.invest.ui.markets.MarketsAdapter.MarketViewItem.CollectionsItem
import com.velrivex.invest.ui.markets.MarketsAdapter.MarketViewItem.CurrencyItem
import com.velrivex.invest.ui.markets.MarketsAdapter.MarketViewItem.HeaderItem

data class MarketsUiModel(
    val items: List<MarketItem> = emptyList(),
    val range: ChartRange? = null,
    val showPercentChange: Boolean = true,
    val isFullySignedIn: Boolean = false,
    val isRefreshing: Boolean = false
) {
  private val collectionItems: List<MarketViewItem> = if (items.any { it is MarketCollectionItem }) {
    listOf<MarketViewItem>(HeaderItem,
        CollectionsItem(items.filterIsInstance<MarketCollectionItem>().map { it.collection }))
  } else {
    emptyList()
  }

  private val coinItems: List<MarketViewItem> = if (items.any { it is MarketCoinItem }) {
    val header = listOf<MarketViewItem>(CoinsHeaderItem)
    val coinItems = items.filterIsInstance<MarketCoinItem>().map { CurrencyItem(it, Intent()) }
    header + coinItems
  } else {
    emptyList()
  }

  val viewItems = (collectionItems + coinItems).toList()

}
