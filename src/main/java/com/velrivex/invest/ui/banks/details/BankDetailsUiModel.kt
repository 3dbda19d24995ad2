/*
 * Holds one immutable snapshot of the screen, and the reducer replaces it with copies.
 */
package com.velrivex.invest.ui.banks.details

import com.velrivex.invest.domain.banks.actions.BankAccountDeletionError
import com.velrivex.invest.domain.banks.actions.LinkState.LinkError
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.domain.models.RecurringOrder

data class BankDetailsUiModel(
    val bankAccount: BankAccount? = null,
    val error: String = "",
    val fetchDataInProgress: Boolean = false,
    val deletionInProgress: Boolean = false,
    val deletionSuccess: Boolean = false,
    val deletionError: BankAccountDeletionError? = null,
    val fetchPublicKeyInProgress: Boolean = false,
    val fetchPublicKeyFailed: LinkError? = null,
    val plaidPublicToken: String? = null,
    val associatedRecurringOrders: List<RecurringOrder> = listOf()) {

  /**
   * When bankAccount is null, as it is while fetching or after a failure, this and
   * isTickleVerificationAvailable are false.
   */
  val isPlaidRelinkRequired: Boolean
    get() = bankAccount?.requiresPlaidRelink ?: false
  val isTickleVerificationAvailable: Boolean
    get() = bankAccount?.canVerifyTickle ?: false

  /**
   * True while any of the account fetch, the deletion or the public-token request is running.
   */
  val isBusy: Boolean
    get() = fetchDataInProgress || deletionInProgress || fetchPublicKeyInProgress
}
