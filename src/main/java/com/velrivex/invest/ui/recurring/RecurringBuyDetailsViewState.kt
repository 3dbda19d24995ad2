/*
 * Immutable state of the recurring buy details screen, changed only through copies. withInProgress
 * starts a load by clearing any error and dismissing the delete prompt. withError ends the load
 * and records a title and detail, leaving the order and the prompt flag unchanged.
 */
package com.velrivex.invest.ui.recurring

import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.domain.models.RecurringOrderItem
import com.velrivex.invest.domain.transactions.model.TransactionListItem

data class RecurringBuyDetailsViewState(
    val order: RecurringOrderItem? = null,
    val bankAccount: BankAccount? = null,
    val hasBeenDeleted: Boolean = false,
    val inProgress: Boolean = false,
    val finishNow: Boolean = false,
    val error: Error? = null,
    val askToConfirmDelete: Boolean = false,
    val transactions: List<TransactionListItem> = emptyList(),
) {
    fun withInProgress() = copy(inProgress = true, error = null, askToConfirmDelete = false)
    fun withError(title: String, detail: String) = copy(
        inProgress = false,
        error = Error(title, detail)
    )
}
