/*
 * Holds one 24-hour balance amount as it arrives from the API.
 */
package com.velrivex.apipay.portfolio

import com.velrivex.apipay.models.MoneyEntity
import com.squareup.moshi.Json

internal data class Balance24hEntity(@Json(name = "amount") val amount: MoneyEntity)
