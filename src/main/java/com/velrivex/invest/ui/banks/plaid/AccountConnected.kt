/*
 * Event carrying a newly connected bank account's details to the presenter.
 */
package com.velrivex.invest.ui.banks.plaid

import com.velrivex.invest.domain.banks.actions.AccountInfo

data class AccountConnected(val accountInfo: AccountInfo) : LinkBankAction()
