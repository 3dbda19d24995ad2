/*
 * Immutable wallet screen state; the reducer starts from all-null defaults and fills in fields
 * from stream events.
 */
package com.velrivex.invest.ui.portfolio.summary

import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.Balance
import com.velrivex.invest.domain.models.BankAccount

/**
 * hasSingleVerifiableBank is a body property, so copy() recomputes it but equals and hashCode
 * ignore it. A null account list, or one whose size is not one, gives false.
 */
data class WalletViewModel(
        val balance: Balance? = null,
        val isLoggedIn: Boolean? = null,
        val baseCurrency: Currency2? = null,
        val bankAccounts: List<BankAccount>? = null,
        val showUsdcActionButtons: Boolean = false,
        val showSendReceive: Boolean = false
) {
    /**
     * indicates whether we have a single bank that is verifiable via TICKLE.
     */
    val hasSingleVerifiableBank: Boolean = bankAccounts != null && bankAccounts.size == 1 && bankAccounts.first().canVerifyTickle
}
