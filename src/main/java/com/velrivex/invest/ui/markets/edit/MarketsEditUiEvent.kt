/*
 * Events the edit screen sends its presenter: a saved list of editable items in display order, or
 * one row's move.
 */
package com.velrivex.invest.ui.markets.edit

import com.velrivex.invest.domain.market.item.EditableMarketItem
import com.velrivex.invest.domain.market.item.MoveTrack
import com.velrivex.invest.mvi.UiEvent

sealed class MarketsEditUiEvent : UiEvent {
    class ItemsLoaded(val list: List<EditableMarketItem>) : MarketsEditUiEvent()
    class MoveRequested(val move: MoveTrack) : MarketsEditUiEvent()
}
