/*
 * Converts rates between the domain Rate model and the RateEntity storage record. Each money value
 * is split into an amount string and a currency field, and MoneyFactory rebuilds it on the way
 * back. List helpers apply the single conversions, and reading drops any entity whose price cannot
 * be rebuilt.
 */
package com.velrivex.invest.realm.rates

import com.velrivex.invest.domain.rates.model2.Rate
import com.velrivex.invest.realm.MoneyFactory

/**
 * Amounts are stored as text via toString, so they round-trip only as far as
 * MoneyFactory.createMoney can read that text back; safe calls keep an absent optional value from
 * throwing here.
 */
fun Rate.toRateEntity() = RateEntity(
    currency = currency,
    id = id,
    priceAmount = price.amount.toString(),
    priceCurrency = price.currency,

    dateString = dateString,
    timestamp = timestamp,

    volume24hAmount = volume24h?.amount.toString(),
    volume24hCurrency = volume24h?.currency,
    supplyAmount = supply?.amount.toString(),
    supplyCurrency = supply?.currency,
    marketCapAmount = marketCap?.amount.toString(),
    marketCapCurrency = marketCap?.currency,
    percentChange24h = percent,

    high24hAmount = high24h?.amount.toString(),
    high24hCurrency = high24h?.currency,
    low24hAmount = low24h?.amount.toString(),
    low24hCurrency = low24h?.currency,
    price24hAmount = price24h?.amount.toString(),
    price24hCurrency = price24h?.currency,
    price1dAmount = price1d?.amount.toString(),
    price1dCurrency = price1d?.currency,
    price1wAmount = price1w?.amount.toString(),
    price1wCurrency = price1w?.currency,
    price1mAmount = price1m?.amount.toString(),
    price1mCurrency = price1m?.currency,
    price1yAmount = price1y?.amount.toString(),
    price1yCurrency = price1y?.currency
)

/**
 * The result hinges on price: when createMoney returns null for it the let block is skipped and
 * the whole conversion returns null, while each optional value below is passed on as whatever
 * createMoney returns, null included.
 */
fun RateEntity.toRate(): Rate? = MoneyFactory.createMoney(priceAmount, priceCurrency)?.let { price ->

    val volume24h = MoneyFactory.createMoney(volume24hAmount, volume24hCurrency)
    val marketCap = MoneyFactory.createMoney(marketCapAmount, marketCapCurrency)
    val supply = MoneyFactory.createMoney(supplyAmount, supplyCurrency)
    val high24h = MoneyFactory.createMoney(high24hAmount, high24hCurrency)
    val low24h = MoneyFactory.createMoney(low24hAmount, low24hCurrency)
    val price24h = MoneyFactory.createMoney(price24hAmount, price24hCurrency)
    val price1d = MoneyFactory.createMoney(price1dAmount, price1dCurrency)
    val price1w = MoneyFactory.createMoney(price1wAmount, price1wCurrency)
    val price1m = MoneyFactory.createMoney(price1mAmount, price1mCurrency)
    val price1y = MoneyFactory.createMoney(price1yAmount, price1yCurrency)

    // Arguments are positional in Rate's own order, which differs from the entity's field order;
    // here marketCap comes before volume24h and supply.
    Rate(
        id,
        currency,
        timestamp,
        price,
        marketCap, volume24h, supply,
        percentChange24h,
        dateString,
        high24h, low24h, price24h,
        price1d, price1w, price1m, price1y
    )
}

fun List<Rate>.toRateEntityList() = map { it.toRateEntity() }
/**
 * mapNotNull can make the output shorter: three entities, one with an unreadable price, give two
 * rates.
 */
fun List<RateEntity>.toRateList() = mapNotNull { it.toRate() }
