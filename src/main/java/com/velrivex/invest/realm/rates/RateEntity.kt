/*
 * Holds one persisted rate snapshot per currency, since currency is the primary key and saving
 * again with the same currency targets the same row. Each money value is kept as a pair of amount
 * and currency strings. Every field beyond the core price, date and timestamp is nullable, so
 * missing market data can be stored as null.
 */
package com.velrivex.invest.realm.rates

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Every constructor parameter has a default, so Kotlin also generates the no-argument constructor
 * that Realm needs to create instances. The class is open so Realm can subclass it.
 */
open class RateEntity(
        @PrimaryKey
        var currency: String = "USD",
        var id: String = "",
        var priceAmount: String = "",
        var priceCurrency: String = "",
        var dateString: String = "",
        var timestamp: Long = 0,
        var volume24hAmount: String? = null,
        var volume24hCurrency: String? = null,
        var supplyAmount: String? = null,
        var supplyCurrency: String? = null,
        var marketCapAmount: String? = null,
        var marketCapCurrency: String? = null,
        var percentChange24h: Double? = null,
        var high24hAmount: String? = null,
        var high24hCurrency: String? = null,
        var low24hAmount: String? = null,
        var low24hCurrency: String? = null,
        var price24hAmount: String? = null,
        var price24hCurrency: String? = null,
        var price1dAmount: String? = null,
        var price1dCurrency: String? = null,
        var price1wAmount: String? = null,
        var price1wCurrency: String? = null,
        var price1mAmount: String? = null,
        var price1mCurrency: String? = null,
        var price1yAmount: String? = null,
        var price1yCurrency: String? = null
) : RealmObject()
