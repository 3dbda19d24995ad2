/*
 * Reads the added card back as a BankAccountEntity from the fiatAccount key.
 */
package com.velrivex.apipay.cards

import com.velrivex.apipay.banks.BankAccountEntity
import com.squareup.moshi.Json

data class AddCardResponse(@Json(name = "fiatAccount") val account : BankAccountEntity)
