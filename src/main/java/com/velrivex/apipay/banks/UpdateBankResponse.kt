/*
 * Decodes an update reply, reading the JSON fiatAccount field into bank.
 */
package com.velrivex.apipay.banks

import com.squareup.moshi.Json

class UpdateBankResponse(@Json(name = "fiatAccount") val bank: BankAccountEntity)
