/*
 * Holds one "rate" resource as read through the jsonapi2 adapter for Moshi, with each field bound
 * to its JSON name. The strings start empty and timestamp starts at 0, while the money fields and
 * percentChange24h start null. Fields with a private setter can't be assigned by code outside the
 * class.
 */
package com.velrivex.apipay.rate

import com.velrivex.apipay.models.MoneyEntity
import com.squareup.moshi.Json

import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "rate")
class RateEntity : Resource() {

    @Json(name = "currency")
    var currency: String = ""

    @Json(name = "date")
    var date: String = ""


    @Json(name = "price")
    var price: MoneyEntity? = null

    @Json(name = "marketCap")
    var marketCap: MoneyEntity? = null

    @Json(name = "volume24h")
    var volume24h: MoneyEntity? = null

    @Json(name = "supply")
    var supply: MoneyEntity? = null

    @Json(name = "timestamp")
    var timestamp: Long = 0

    @Json(name = "percentChange24h")
    var percentChange24h: Double? = null

    @Json(name = "high24h")
    var high24h: MoneyEntity? = null
        private set

    @Json(name = "low24h")
    var low24h: MoneyEntity? = null
        private set

    @Json(name = "price24h")
    var price24h: MoneyEntity? = null
        private set

    @Json(name = "price1d")
    var price1d: MoneyEntity? = null
        private set

    @Json(name = "price1w")
    var price1w: MoneyEntity? = null
        private set

    @Json(name = "price1m")
    var price1m: MoneyEntity? = null
        private set

    @Json(name = "price1y")
    var price1y: MoneyEntity? = null
        private set

}
