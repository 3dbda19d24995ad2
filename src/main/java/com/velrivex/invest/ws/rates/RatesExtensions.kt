/*
 * Copies a parsed RateEntity into the domain Rate. The arguments are positional, so their order
 * must match Rate's constructor. The id comes from Resource.
 */
package com.velrivex.invest.ws.rates

import com.velrivex.invest.domain.rates.model2.Rate

fun RateEntity.toRate(): Rate = run {
    Rate(
           id,
           currency,
           timestamp,
           price,
           marketCap,
           volume24h,
           supply,
           percentChange24h,
           date,
           high24h,
           low24h,
           price24h,
           price1d,
           price1w,
           price1m,
           price1y
    )
}
