package com.velrivex.apipay.currency

import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

/**
 * Registered for JSON:API resources of type "currency".
 */
@JsonApi(type = "currency")
class CurrencyEntity : Resource() {

    /**
     * Decimal precision.
     *
     * Important: Do not use this value to calculate subunits; see [subunits].
     */
    @Json(name = "precision")
    var precision: Int = 0

    /**
     * Total number of subunits.
     */
    @Json(name = "subunits") var subunits: Int = 0

    @Json(name = "name") var name: String = ""

    @Json(name = "code") var code: String = ""

    /**
     * When blank, toCurrency uses code instead.
     */
    @Json(name = "displayCode") var displayCode: String = ""

    /**
     * asset definition
     */
    @Json(name = "type") var currencyType: String = ""

    /**
     * Description of the currency
     */
    @Json(name = "description") var description: String? = null

    /**
     * icon links
     */
    @Json(name = "icons") var icons: CurrencyIconsEntity? = null
    /**
     * Defaults to all zeros, which toCurrency reads as every action locked.
     */
    @Json(name = "acl") var acl: CurrencyAcl = CurrencyAcl()

    /**
     * Color formatted [#AARRGGBB]
     */
    @Json(name = "colors") var colors: Colors = Colors()

    /**
     * Null becomes an empty list; links lacking a title or url are dropped.
     */
    @Json(name = "links") var links: List<CurrencyLinkEntity>? = null

    @Json(name = "publishedAt") var publishedAt: Long? = null
}
