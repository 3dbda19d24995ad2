/*
 * Holds the single transaction parsed from the unwrapped detail response.
 */
package com.velrivex.apipay.transaction

import com.squareup.moshi.Json

data class GetTransactionResponse(
        @Json(name = "transaction")
        val transaction: TransactionEntity)
