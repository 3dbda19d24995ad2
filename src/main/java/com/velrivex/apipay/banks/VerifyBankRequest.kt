/*
 * Wraps deposit amounts in cents under a fiatAccount object for a Moshi-serialized request body.
 */
package com.velrivex.apipay.banks

import com.squareup.moshi.Json

data class VerifyBankRequest(@Json(name = "fiatAccount") val fiatAccount: FiatAccount) {

    constructor(deposit1: Int, deposit2: Int) : this(FiatAccount(listOf(deposit1, deposit2)))

    data class FiatAccount(@Json(name = "depositsInCents") val depositsInCents: List<Int>)
}
