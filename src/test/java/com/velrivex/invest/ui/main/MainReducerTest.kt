/*
 * Unit tests for MainPresenter.MainReducer that fold a series of events over a MainViewModel and
 * check which new-customer promotion the resulting state shows. The starter collection shows when
 * bonanza is off, and the bonanza replaces it when on. Events apply in order, so each one sees the
 * state the earlier ones produced.
 */
package com.velrivex.invest.ui.main

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MainReducerTest {

    /**
     * Applies the events left to right, starting from state; with no events it returns state
     * unchanged.
     */
    private fun reduce(state: MainViewModel, vararg events: Any) =
            events.fold(state) { s, event -> MainPresenter.MainReducer.apply(s, event) }

    @Test
    fun newCustomerSeesTheStarterCollectionOnlyOnPortfolio() {
        val state = reduce(MainViewModel(bonanzaEnabled = false),
                MainPresenter.SignedInEvent(true),
                MainPresenter.HasBuyTransactionsEvent(false),
                MainPresenter.HasDismissedStarterCollectionEvent(false),
                MainPresenter.HasDismissedBitcoinBonanzaEvent(false))

        assertTrue(state.showStarterCollection())
        assertFalse(state.showBitcoinBonanza())
        // Selecting page 0 hides the collection, so showing it depends on the selected page as
        // well as on the customer flags.
        assertFalse(reduce(state, MainPresenter.SelectedPageChangedEvent(0)).showStarterCollection())
        // A reload followed by a dismissal hides the collection.
        assertFalse(reduce(state, MainPresenter.ReloadEvent, MainPresenter.HasDismissedStarterCollectionEvent(true))
                .showStarterCollection())
    }

    @Test
    fun bonanzaReplacesTheStarterCollectionWhenEnabled() {
        val state = reduce(MainViewModel(bonanzaEnabled = true),
                MainPresenter.SignedInEvent(true),
                MainPresenter.HasBuyTransactionsEvent(false),
                MainPresenter.HasDismissedStarterCollectionEvent(false),
                MainPresenter.HasDismissedBitcoinBonanzaEvent(false))

        assertTrue(state.showBitcoinBonanza())
        assertFalse(state.showStarterCollection())
        // An unknown buy-transaction state (null) is enough to hide the bonanza.
        assertFalse(reduce(state, MainPresenter.HasBuyTransactionsEvent(null)).showBitcoinBonanza())
    }
}
