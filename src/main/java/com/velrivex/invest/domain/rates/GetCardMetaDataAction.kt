/*
 * Request to look up card metadata for an account number.
 */
package com.velrivex.invest.domain.rates

data class GetCardMetaDataAction (val accountNumber: String)
