/*
 * A JSON:API "rate" resource that the rates adapter fills from each payload entry. Missing
 * currency, date, price or timestamp attributes keep their defaults: an empty string,
 * Money.NULL_OBJECT or 0, not null.
 */
package com.velrivex.invest.ws.rates

import com.velrivex.invest.domain.models.Money
import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "rate")
class RateEntity : Resource(){
    @Json(name = "currency") var currency: String = ""
    @Json(name = "date") var date: String = ""
    @Json(name = "price") var price: Money = Money.NULL_OBJECT
    @Json(name = "high24h") var high24h: Money? = null
        /**
         * The period price fields can be set only inside the class or by the deserializer, not by
         * other code.
         */
        private set
    @Json(name = "low24h") var low24h: Money? = null
        private set
    @Json(name = "price24h") var price24h: Money? = null
        private set
    @Json(name = "price1d") var price1d: Money? = null
        private set
    @Json(name = "price1w") var price1w: Money? = null
        private set
    @Json(name = "price1m") var price1m: Money? = null
        private set
    @Json(name = "price1y") var price1y: Money? = null
        private set
    @Json(name = "marketCap") var marketCap: Money? = null
    @Json(name = "volume24h") var volume24h: Money? = null
    @Json(name = "percentChange24h") var percentChange24h: Double? = null
    var supply: Money? = null
    var timestamp: Long = 0
}
