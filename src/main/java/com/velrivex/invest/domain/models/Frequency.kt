/*
 * Holds an optional day of month and an optional day of week, each defaulting to null when unset.
 */
package com.velrivex.invest.domain.models

data class Frequency(
    val dayOfMonth: Int? = null,
    val dayOfWeek: Int? = null
)
