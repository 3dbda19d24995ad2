/*
 * Schedule day pair; dayOfWeek carries the qualifier DayOfWeekAdapter handles.
 */
package com.velrivex.apipay.orders

import com.squareup.moshi.Json

data class FrequencyEntity(
    @Json(name = "dayOfMonth")
    val dayOfMonth: Int?,
    @DayOfWeek
    @Json(name = "dayOfWeek")
    val dayOfWeek: Int?
)
