/*
 * Holds the allocations screen state; the derived flags are computed from constructor values, so
 * each copy() recomputes them.
 */
package com.velrivex.invest.ui.allocations

import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.Allocation
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.portfolio.model.Stats
import java.util.Date

data class AllocationsViewModel(
    val bitcoinBonanzaEnabled: Boolean,
    val hasTransactions: Boolean? = null,
    val allocations: List<Allocation>? = null,
    val totalReturnStats: Stats? = null,
    val lastDayStats: Stats? = null,
    val animateChart: Boolean = true,
    val bankAccounts: List<BankAccount> = emptyList(),
    val baseCurrency: Currency2? = null,
    val totalInvestment: Money? = null,
    val taxesCardAvailable: Boolean = false
) {

    /**
     * True only when hasTransactions is exactly false and allocations is a non-null empty list;
     * null allocations gives false.
     */
    val allocationsEmpty: Boolean = hasTransactions == false && allocations?.isEmpty() ?: false

    /**
     * A null hasTransactions or null allocations counts as false, so both this and
     * allocationsEmpty can be false at once, for example before data arrives.
     */
    val nonEmptyAllocations: Boolean = hasTransactions ?: false && allocations?.isNotEmpty() ?: false

    /**
     * Whenever allocationsEmpty is true, exactly one of the two prompts is true.
     */
    val showEmptyPrompt: Boolean = allocationsEmpty && !bitcoinBonanzaEnabled

    val showBitcoinPrompt: Boolean = allocationsEmpty && bitcoinBonanzaEnabled

    // Evaluated once at construction; the card is only offered before the fixed cutoff time.
    val showTaxesCard: Boolean = taxesCardAvailable && Date().time < 1555387200000L
}
