/*
 * Holds the state of a bank transfer screen as one immutable value: balance, selected account,
 * amount, transfer and confirmation progress or failures, public-key fetch status and the MFA code
 * being typed. Each update returns a copy, and derived flags combine fields into the completed,
 * pending and ready states.
 */
package com.velrivex.invest.ui.banks.banktransfer

import com.velrivex.invest.domain.ad.result.BankTransfer
import com.velrivex.invest.domain.ad.result.TransferConfirmationFail
import com.velrivex.invest.domain.ad.result.TransferFail
import com.velrivex.invest.domain.ad.result.TransferStatus
import com.velrivex.invest.domain.banks.actions.LinkState
import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.domain.currency2.Currency as FiatCurrency
import com.velrivex.invest.domain.models.Balance
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.domain.models.MfaMechanism
import com.velrivex.invest.domain.models.Money

data class BankTransferViewModel constructor(
  val availableBalance: Balance? = null,
  val accountId: Long? = null,
  val selectedBankAccount: BankAccount? = null,
  val amount: Money = Money.NULL_OBJECT,
  val amountString: String = "0",
  val bankTransfer: BankTransfer? = null,
  val transferFailed: TransferFail? = null,
  val transferInProgress: Boolean = false,
  val transferConfirmationFailed: TransferConfirmationFail? = null,
  val transferConfirmationInProgress: Boolean = false,
  val bankAccountList: List<BankAccount> = emptyList(),
  val bankAccountsLoaded: Boolean = false,
  val mfaMechanism: MfaMechanism? = null,
  val fetchPublicKeyInProgress: Boolean = false,
  val fetchPublicKeyFailed: LinkState.LinkError? = null,
  val plaidPublicToken: String? = null,
  val transactionTimeout: Boolean = false,
  val listeningForTransaction: Boolean = false,
  val fiatCurrency: FiatCurrency? = null,
  val fromStarterCollection: Boolean = false,
  val starterCollection: InvestmentCollection? = null,
  val mfaCode: String = ""
) {
  // A timed-out transaction is treated the same as a completed transfer.
  val isTransferCompleted: Boolean =
    transactionTimeout || bankTransfer?.status == TransferStatus.COMPLETED

  /**
   * Pending covers both waiting on confirmation and listening for the resulting transaction, and
   * it is computed once when each copy is built.
   */
  val isTransferPending: Boolean =
    transferConfirmationInProgress || listeningForTransaction

  /**
   * Ready requires an existing transfer, no transfer, confirmation or key request running, an
   * amount above zero and a selected account that needs no relink. For example, an amount of zero
   * makes this false even when everything else is set.
   */
  val isTransferReady: Boolean get() =
    bankTransfer != null
    && transferInProgress.not()
    && transferConfirmationInProgress.not()
    && amount.isGreaterThanZero
    && fetchPublicKeyInProgress.not()
    && selectedBankAccount != null
    && selectedBankAccount.requiresPlaidRelink.not()

  /**
   * Appends the string as given with no length check here, so "12" plus "3" gives "123".
   */
  fun appendDigit(digit: String): BankTransferViewModel {
    return copy(mfaCode = mfaCode + digit)
  }

  fun removeLastDigit(): BankTransferViewModel {
    // An empty code stays empty instead of failing, and "123" becomes "12".
    val updatedMfaCode = if (mfaCode.isNotEmpty()) mfaCode.dropLast(1) else ""
    return copy(mfaCode = updatedMfaCode)
  }

  fun clearMfaCode(): BankTransferViewModel {
    return copy(mfaCode = "")
  }
}
