/*
 * Holds the routing and account numbers that BankService.addAchBankAccount takes.
 */
package com.velrivex.invest.domain.banks

data class AddAchBankAction(val routingNumber: String, val accountNumber: String)
