/*
 * Sealed parent of the in-progress, success and BankAccountDeletionError deletion states.
 */
package com.velrivex.invest.domain.banks.actions

sealed class DeletionState
