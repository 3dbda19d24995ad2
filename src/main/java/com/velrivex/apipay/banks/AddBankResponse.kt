/*
 * Parsed reply to adding a bank: the account, read from fiatAccount, and an optional verification
 * message.
 */
package com.velrivex.apipay.banks

import com.squareup.moshi.Json

class AddBankResponse(
    @Json(name = "fiatAccount") val bank: BankAccountEntity,
    @Json(name = "verificationMessage") val verificationMessage: String?
)
