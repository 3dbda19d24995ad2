/*
 * A DeletionState failure whose title and detail fall back to generic defaults.
 */
package com.velrivex.invest.domain.banks.actions

data class BankAccountDeletionError(val title: String = "Error", val detail: String = "Something went wrong") : DeletionState()
