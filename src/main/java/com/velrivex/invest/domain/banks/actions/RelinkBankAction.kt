/*
 * Wraps the AccountInfo, the same input type that relinkBankAccount takes.
 */
package com.velrivex.invest.domain.banks.actions

data class RelinkBankAction(val accountInfo: AccountInfo)
