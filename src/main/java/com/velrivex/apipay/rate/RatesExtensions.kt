/*
 * Converts rate resources to domain Rate values. A resource without a price gives null, and
 * toRates skips those, so the result can be shorter than the input.
 */
package com.velrivex.apipay.rate

import com.velrivex.invest.domain.rates.model2.Rate

internal fun RateEntity.toRate() = price?.let {
    Rate(id,
            currency,
            timestamp,
            price!!.toMoney(),
            marketCap?.toMoney(),
            volume24h?.toMoney(),
            supply?.toMoney(),
            percentChange24h,
            date,
            high24h?.toMoney(),
            low24h?.toMoney(),
            price24h?.toMoney(),
            price1d?.toMoney(),
            price1w?.toMoney(),
            price1m?.toMoney(),
            price1y?.toMoney())
}

internal fun List<RateEntity>.toRates() = mapNotNull { it.toRate() }
