/*
 * Holds the immutable state of the link-bank screen, which the presenter's reducer replaces with
 * copy() for each event. createdAccount is non-null and defaults to a BankAccount of empty and
 * zero values, so code can't use null to tell whether an account was created.
 */
package com.velrivex.invest.ui.banks.plaid

import com.velrivex.invest.domain.banks.actions.AccountInfo
import com.velrivex.invest.domain.banks.actions.BankResult
import com.velrivex.invest.domain.banks.actions.CreationFailed
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.domain.models.FiatAccountType

data class LinkBankViewModel(
        val accountInfo: AccountInfo = AccountInfo("", ""),
        val inProgress: Boolean = false,
        val creationFailed: CreationFailed? = null,
        val relinkFailed: BankResult.ErrorResult? = null,
        val createdAccount: BankAccount = BankAccount("", FiatAccountType.Checking, "", "", false, false, "", "", false, false, 0L, 0, false),
        val isUserAuthorized: Boolean = true,
        val fromCard: Boolean = false)
