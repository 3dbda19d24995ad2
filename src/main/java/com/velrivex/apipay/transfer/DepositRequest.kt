/*
 * Moshi-mapped request body for a deposit, which nests the fiat account id and a transfer quote
 * under the "deposit" key.
 */
package com.velrivex.apipay.transfer

import com.squareup.moshi.Json

data class DepositRequest(
    @Json(name = "deposit") val deposit: DepositRequestDeposit
) {
    data class DepositRequestDeposit(
        @Json(name = "fiatAccountId") val fiatAccountId: String,
        @Json(name = "quote") val quote: TransferQuoteEntity
    )
}
