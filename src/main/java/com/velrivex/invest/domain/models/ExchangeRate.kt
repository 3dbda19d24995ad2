/*
 * Pairs a base amount with a rate, both held as Money.
 */
package com.velrivex.invest.domain.models

data class ExchangeRate(
    val base: Money,
    val rate: Money
)
