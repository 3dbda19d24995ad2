/*
 * Wraps the list of bank account entities read from the fiatAccounts key.
 */
package com.velrivex.apipay.banks

import com.squareup.moshi.Json

data class GetBankResponse(
    @Json(name = "fiatAccounts") val fiatAccounts: List<BankAccountEntity>
)
