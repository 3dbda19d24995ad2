/*
 * The success state of GetTransactionState, carrying the loaded Transaction model.
 */
package com.velrivex.invest.domain.transactions

import com.velrivex.invest.domain.transactions.model.Transaction

data class GetTransactionSuccess(
        val transaction: Transaction
) : GetTransactionState()
