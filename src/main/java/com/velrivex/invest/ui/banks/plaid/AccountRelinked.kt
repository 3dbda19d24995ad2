/*
 * Event carrying account details for relinking an already existing bank account.
 */
package com.velrivex.invest.ui.banks.plaid

import com.velrivex.invest.domain.banks.actions.AccountInfo

data class AccountRelinked(val accountInfo: AccountInfo) : LinkBankAction()
