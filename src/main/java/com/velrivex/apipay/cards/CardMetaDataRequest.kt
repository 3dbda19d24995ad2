/*
 * Carries a single card number under fiatAccount to request that card's metadata; the secondary
 * constructor builds the nesting.
 */
package com.velrivex.apipay.cards

import com.squareup.moshi.Json

data class CardMetaDataRequest(
        @Json(name = "fiatAccount")
        val account: FiatAccount
) {
    constructor(accountNumber: String) : this(FiatAccount(accountNumber))

    data class FiatAccount(@Json(name = "accountNumber") val accountNumber: String)
}
