/*
 * Exposes a MarketsUiModel's items list as an RxJava Function so a stream can map to it.
 */
package com.velrivex.invest.ui.markets

import com.velrivex.invest.domain.market.item.MarketItem
import io.reactivex.functions.Function

internal object ItemsExtractor : Function<MarketsUiModel, List<MarketItem>> {
  override fun apply(it: MarketsUiModel): List<MarketItem> {
    return it.items;
  }
}
