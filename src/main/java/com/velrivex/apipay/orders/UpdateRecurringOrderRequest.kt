/*
 * Request body for changing a recurring order's status and optional source.
 */
package com.velrivex.apipay.orders

import com.squareup.moshi.Json

data class UpdateRecurringOrderRequest(@Json(name = "status") val status: String,
                                       @Json(name = "source") val source: String?)
