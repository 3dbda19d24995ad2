/*
 * Gives the outcome of loading the markets list: it is loading, it failed, or it succeeded with a
 * list of editable items.
 */
package com.velrivex.invest.domain.market.action

import com.velrivex.invest.domain.market.item.EditableMarketItem

sealed class MarketsLoadState {
    object Loading : MarketsLoadState()
    data class Success(val data: List<EditableMarketItem>) : MarketsLoadState()
    object Error : MarketsLoadState()
}
