/*
 * Raw cost-base record read by Moshi. The three MoneyEntity fields become domain money in
 * toCostBase, while balanceCurrency and numOfBuys pass through unchanged.
 */
package com.velrivex.apipay.portfolio

import com.velrivex.apipay.models.MoneyEntity
import com.squareup.moshi.Json

internal data class CostBaseEntity(@Json(name = "balanceCurrency") val balanceCurrency: String,
                                   @Json(name = "averagePaid") val averagePaid: MoneyEntity,
                                   @Json(name = "totalBought") val totalBought: MoneyEntity,
                                   @Json(name = "totalPaid") val totalPaid: MoneyEntity,
                                   @Json(name = "numOfBuys") val numOfBuys: Int)
