/*
 * Decoded response body: a customer, their fiat bank accounts and a status, each nullable.
 */
package com.velrivex.apipay.models

import com.velrivex.apipay.banks.BankAccountEntity
import com.squareup.moshi.Json

data class CommonResponseResponse(
    @Json(name = "customer") val customer: CustomerEntity? = null,
    @Json(name = "fiatAccounts") val fiatAccounts: List<BankAccountEntity>? = null,
    @Json(name = "status") val status: Status? = null
)
