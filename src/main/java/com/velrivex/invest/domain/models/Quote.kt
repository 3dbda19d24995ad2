/*
 * Quote for converting one amount into another. timestamp defaults to the creation time in epoch
 * milliseconds, and ttl defaults to 120000, which is two minutes in that unit.
 */
package com.velrivex.invest.domain.models

import java.math.BigInteger
import java.util.Date

data class Quote(
    val id: String,
    val from: Money,
    val to: Money,

    val rate: BigInteger,
    val exchangeRate: ExchangeRate?,

    val timestamp: Long = Date().time,
    val ttl: Long = 120000L
)
