/*
 * Pairs a public token with an account id for the link and relink calls.
 */
package com.velrivex.invest.domain.banks.actions

data class AccountInfo(
    val publicToken: String,
    val accountId: String
)
