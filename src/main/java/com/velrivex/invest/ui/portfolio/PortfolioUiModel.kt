/*
 * Immutable portfolio screen state, replaced by copies from ViewStateReducer, with derived getters
 * for display.
 */
package com.velrivex.invest.ui.portfolio

import com.velrivex.invest.domain.currency2.Currency
import com.velrivex.invest.domain.models.Money

data class PortfolioUiModel constructor(
    val baseCurrency: Currency? = null,
    private val balance: Money? = null,
    val showUpcomingTransactions: Boolean? = null,
    val showTransactions: Boolean? = null,
    val hasBuyTransactions: Boolean? = null,
    val fullySignedIn: Boolean? = null,
    val hasBankAccount: Boolean? = null,
    val showSettingsBadge: Boolean = false,
    val showCompleteYourAccountSection: Boolean = false,
    val isRecurringEnabled: Boolean = false
) {
    // Falls back to a zero amount in the base currency while no balance is known
    fun getBalance(): Money? {
        // For example, a null balance with baseCurrency code "USD" gives Money("0", "USD"); if
        // both are null the result is null.
        return balance ?: baseCurrency?.let { Money("0", it.code) }
    }


    /**
     * Declared in the body, so it is left out of equals and copy but recomputed for every copy;
     * null counts as false.
     */
    val isFullySignedIn = fullySignedIn == true

    val isFullySignedInAgain = isFullySignedIn
}
