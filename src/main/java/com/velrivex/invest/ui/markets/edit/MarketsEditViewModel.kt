/*
 * Holds immutable state for the markets edit screen: a nullable item list, an ordered record of
 * moves, and a saved flag. withMove returns a new copy that keeps at most one move per item id.
 * effects flattens the items into a display list with section headers.
 */
package com.velrivex.invest.ui.markets.edit

import com.velrivex.invest.domain.market.item.EditableCoinMarketItem as EditableCoinItem
import com.velrivex.invest.domain.market.item.EditableCollectionMarketItem as EditableCollectionItem
import com.velrivex.invest.domain.market.item.EditableMarketItem
import com.velrivex.invest.domain.market.item.Marketable
import com.velrivex.invest.domain.market.item.MoveTrack

data class MarketsEditViewModel(
        val items: List<EditableMarketItem>? = null,
        val moveHistory: List<MoveTrack> = emptyList(),
        val saved: Boolean = false
) {
    // The newest move goes first; older moves of the same item are dropped.
    fun withMove(move: MoveTrack): MarketsEditViewModel {
        return copy(moveHistory = arrayListOf<MoveTrack>().apply {
            // Example: history [B, A] plus a new move A' of item A gives [A', B].
            add(move); addAll(moveHistory.filterNot { it.itemId == move.itemId })
        }.toList())
    }

    // Each non-empty section gets a header, collections before coins.
    val effects: List<Marketable> get() {
        return arrayListOf<Marketable>().apply {
            // A null items list yields an empty result with no headers; a list with only coins
            // yields just the coins header and coins.
            if (items?.any { it is EditableCollectionItem } == true) {
                add(MarketsEditAdapter.CollectionsHeaderItem)
                addAll(items.filterIsInstance<EditableCollectionItem>())
            }
            if (items?.any { it is EditableCoinItem } == true) {
                add(MarketsEditAdapter.CoinsHeaderItem)
                addAll(items.filterIsInstance<EditableCoinItem>())
            }
        }
    }
}
