package com.velrivex.apipay.orders

import com.squareup.moshi.JsonQualifier

/**
 *  Qualifier for day-of-week values converted by [DayOfWeekAdapter].
 */
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
internal annotation class DayOfWeek
