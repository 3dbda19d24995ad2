/*
 * JSON:API resource of type collection read by Moshi. Every field is nullable and defaults to
 * null, so a missing attribute stays null. toCollection decides which fields are required.
 */
package com.velrivex.apipay.collection

import com.velrivex.apipay.currency.Colors
import com.velrivex.apipay.currency.CurrencyAcl
import com.velrivex.apipay.currency.CurrencyIconsEntity
import com.velrivex.apipay.models.CollectionAllocationEntity
import com.velrivex.apipay.models.MoneyEntity
import com.squareup.moshi.Json

import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

/**
 * The type value must match the server's resource type for jsonapi2 to bind a resource to this
 * class.
 */
@JsonApi(type = "collection")
class CollectionEntity : Resource() {
    @Json(name = "key") var key: String? = null
    @Json(name = "icons") var icons: CurrencyIconsEntity? = null
    @Json(name = "name") var name: String? = null
    @Json(name = "colors") var colors: Colors? = null
    @Json(name = "description") var description: String? = null
    @Json(name = "allocations") var allocations: List<CollectionAllocationEntity>? = null
    @Json(name = "minimum") var minimum: MoneyEntity? = null
    /**
     * Only buy is read: zero (or no acl) locks buying, as CurrencyAcl says.
     */
    @Json(name = "acl") var acl: CurrencyAcl? = null
    @Json(name = "publishedAt") var publishedAt: Long? = null
    /**
     * This field is optional in the mapping. When it is null the collection gets a null currency
     * list, not an empty one.
     */
    @Json(name = "allCurrencies") var allCurrencies: List<AllocationCurrency>? = null
}
