/*
 * Unit test for MarketsEditViewModel. The effects list puts the coins header before coin items,
 * and withMove keeps one entry per code, newest first.
 */
package com.velrivex.invest.ui.markets.edit

import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.market.item.EditableCoinMarketItem
import com.velrivex.invest.domain.market.item.MoveTrack
import com.velrivex.invest.domain.model.MarketsPreference
import org.junit.Assert.assertEquals
import org.junit.Test

class MarketsEditViewModelTest {

    @Test
    fun coinsAreListedUnderTheirHeaderAndOnlyTheNewestMoveOfAnItemIsKept() {
        val coin = EditableCoinMarketItem(CurrencyRepository.getUsdc(), MarketsPreference("USDC", 0, true))
        val state = MarketsEditViewModel(items = listOf(coin))
                .withMove(MoveTrack("USDC", 1))
                .withMove(MoveTrack("BTC", -1))
                .withMove(MoveTrack("USDC", 2))

        assertEquals(listOf(MarketsEditAdapter.CoinsHeaderItem, coin), state.effects)
        // USDC's second move replaces its first and goes ahead of BTC's earlier move, so the
        // history holds two entries.
        assertEquals(listOf(MoveTrack("USDC", 2), MoveTrack("BTC", -1)), state.moveHistory)
    }
}
