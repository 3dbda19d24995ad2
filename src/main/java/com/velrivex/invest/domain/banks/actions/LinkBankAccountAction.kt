/*
 * Wraps the AccountInfo, the same input type that addLinkedBankAccount takes.
 */
package com.velrivex.invest.domain.banks.actions

data class LinkBankAccountAction(val accountInfo: AccountInfo)
