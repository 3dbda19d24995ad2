/*
 * Returns a model's items list, which the presenter uses as the distinctUntilChanged comparison
 * key.
 */
package com.velrivex.invest.ui.markets

import com.velrivex.invest.domain.market.item.MarketItem
import io.reactivex.functions.Function

internal object ItemsSelector : Function<MarketsUiModel, List<MarketItem>> {
  override fun apply(vm: MarketsUiModel): List<MarketItem> {
    return vm.items
  }
}
