/*
 * Carries one routing number, the input getPlaidSupportedBank takes.
 */
package com.velrivex.invest.domain.banks

data class PlaidSupportedBankAction(val routingNumber: String)
