/*
 * Tells which account-completion cards to show; isAnyCardShown is computed once, at construction.
 */
package com.velrivex.invest.ui.portfolio

import com.velrivex.invest.mvi.UiEvent

data class CompleteYourAccountEvent(
        val showAddBank: Boolean,
        val showOnChainCard: Boolean,
        val showRecurringCard: Boolean
) : UiEvent {
    val isAnyCardShown = showAddBank || showOnChainCard || showRecurringCard
}
