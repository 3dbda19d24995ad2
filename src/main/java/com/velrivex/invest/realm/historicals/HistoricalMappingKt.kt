/*
 * Converts between the domain Rate and the stored HistoricalEntity row, in both directions and for
 * whole lists. For storage, each money value is split into an amount string and a currency. On the
 * way back, MoneyFactory rebuilds the money values, and a row whose price cannot be rebuilt yields
 * no Rate.
 */
package com.velrivex.invest.realm.historicals

import com.velrivex.invest.domain.rates.model2.Rate
import com.velrivex.invest.realm.MoneyFactory
import com.velrivex.invest.realm.historicals.model.HistoricalEntity

/**
 * The price is the one required field: if MoneyFactory gives null for it, the whole mapping
 * returns null, while each other money value may be null on its own.
 */
fun HistoricalEntity.toHistoricalDto(): Rate? = MoneyFactory.createMoney(priceAmount, priceCurrency)?.let { price ->
    Rate(
            id,
            currencyCode,
            time,
            price,
            MoneyFactory.createMoney(marketCapAmount, marketCapCurrency),
            MoneyFactory.createMoney(volume24hAmount, volume24hCurrency),
            MoneyFactory.createMoney(supplyAmount, supplyCurrency),
            percentChange24h,
            dateString,
            MoneyFactory.createMoney(high24hAmount, high24hCurrency),
            MoneyFactory.createMoney(low24hAmount, low24hCurrency),
            MoneyFactory.createMoney(price24hAmount, price24hCurrency)
    )
}


fun Rate.toHistoricalEntity(): HistoricalEntity =
        HistoricalEntity(
                id,
                currency,
                price.amount.toString(),
                price.currency,
                dateString,
                timestamp,
                volume24h?.amount.toString(),
                volume24h?.currency,
                supply?.amount.toString(),
                supply?.currency,
                marketCap?.amount.toString(),
                marketCap?.currency,
                percent,
                high24h?.amount.toString(),
                high24h?.currency,
                low24h?.amount.toString(),
                low24h?.currency).apply {
            // The 24h price pair is assigned through properties inside apply rather than passed as
            // constructor arguments, so it is set on the same newly built entity before it is
            // returned.
            price24hAmount = this@toHistoricalEntity.price24h?.amount.toString()
            price24hCurrency = this@toHistoricalEntity.price24h?.currency
        }

fun List<Rate>.toHistoricalEntityList(): List<HistoricalEntity> =
        this.map { it.toHistoricalEntity() }

/**
 * Rows with an unmappable price are dropped, so the result can be shorter than the input; the list
 * mapping in the other direction keeps exactly one entity per rate.
 */
fun List<HistoricalEntity>.toHistoricalDtoList(): List<Rate> =
        this.mapNotNull { it.toHistoricalDto() }
