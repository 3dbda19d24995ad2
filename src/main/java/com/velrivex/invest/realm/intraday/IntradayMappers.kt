/*
 * Converts intraday rates between the domain Rate and the stored IntradayEntity, which keeps each
 * money value as a separate amount string and currency. Writing goes through toEntity, which tags
 * each row with a period, and reading goes through toRate. The list helpers apply these per
 * element, and toIntradayRates drops rows that cannot be read back.
 */
package com.velrivex.invest.realm.intraday

import com.velrivex.invest.domain.rates.model2.Rate
import com.velrivex.invest.domain.rates.model.RatePeriod
import com.velrivex.invest.realm.MoneyFactory
import com.velrivex.invest.realm.intraday.model.IntradayEntity

fun IntradayEntity.toRate(): Rate? {
    // A row yields null when its price cannot be built, so the other money fields are only built
    // for rows with a price, and each of them may come back null on its own.
    return MoneyFactory.createMoney(priceAmount, priceCurrency)?.let { price ->
        Rate(
            id,
            currencyCode,
            time,
            price,
            marketCap = MoneyFactory.createMoney(marketCapAmount, marketCapCurrency),
            volume24h = MoneyFactory.createMoney(volume24hAmount, volume24hCurrency),
            supply = MoneyFactory.createMoney(supplyAmount, supplyCurrency),
            high24h = MoneyFactory.createMoney(high24hAmount, high24hCurrency),
            low24h = MoneyFactory.createMoney(low24hAmount, low24hCurrency),
            price24h = MoneyFactory.createMoney(price24hAmount, price24hCurrency),
            percent = percentChange24h,
            dateString = dateString
        )
    }
}

fun Rate.toEntity(intradayTimeFrame: RatePeriod): IntradayEntity {
    return IntradayEntity(
        id = "${intradayTimeFrame.apiName()}-${id}",
        currencyCode = currency,
        priceAmount = this.price.amount.toString(),
        priceCurrency = this.price.currency,
        dateString = this.dateString,
        timeframe = intradayTimeFrame.apiName(),
        time = this.timestamp,
        volume24hAmount = this.volume24h?.amount.toString(),
        volume24hCurrency = this.volume24h?.currency,
        supplyAmount = this.supply?.amount.toString(),
        supplyCurrency = this.supply?.currency,
        marketCapAmount = this.marketCap?.amount.toString(),
        marketCapCurrency = this.marketCap?.currency,
        percentChange24h = this.percent,
        high24hAmount = this.high24h?.amount.toString(),
        high24hCurrency = this.high24h?.currency,
        low24hAmount = this.low24h?.amount.toString(),
        low24hCurrency = this.low24h?.currency,
        price24hAmount = this.price24h?.amount.toString(),
        price24hCurrency = this.price24h?.currency
    )
}

fun List<Rate>.toEntities(intradayTimeFrame: RatePeriod): List<IntradayEntity> =
        map { it.toEntity(intradayTimeFrame) }

fun List<IntradayEntity>.toIntradayRates(): List<Rate> =
        mapNotNull { it.toRate() }
