/*
 * Carries one account id, the same input that BankService.getPublicToken takes.
 */
package com.velrivex.invest.domain.banks.actions

data class PlaidPublicTokenAction(val accountId: String)
