/*
 * The failure state of GetTransactionState, with a title and detail that fall back to defaults
 * when omitted.
 */
package com.velrivex.invest.domain.transactions

data class GetTransactionError(
        val title: String = "Error",
        val detail: String = "Something went wrong"
) : GetTransactionState()
