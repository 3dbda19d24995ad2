/*
 * Holds the fields Moshi reads for a featuredCard resource, all nullable. toFeaturedCard requires
 * position, title and category, while coins and collections may be missing.
 */
package com.velrivex.apipay.feed.card

import com.velrivex.apipay.models.CoinEntity
import com.velrivex.apipay.models.CollectionEntity
import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "featuredCard")
class FeaturedCardEntity : Resource() {

    @Json(name = "position")
    var position: Int? = null

    @Json(name = "title")
    var title: String? = null

    @Json(name = "category")
    var category: String? = null

    @Json(name = "coins")
    var coins: List<CoinEntity>? = null

    @Json(name = "collections")
    var collections: List<CollectionEntity>? = null
}
