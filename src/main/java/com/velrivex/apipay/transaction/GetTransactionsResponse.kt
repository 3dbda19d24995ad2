/*
 * Holds the transaction list parsed from the unwrapped list response.
 */
package com.velrivex.apipay.transaction

import com.squareup.moshi.Json

data class GetTransactionsResponse(
        @Json(name = "transactions")
        val transactions: List<TransactionEntity>)
