/*
 * Holds the position and nested collection Moshi reads for a collectionCard resource. Both stay
 * nullable until conversion checks them.
 */
package com.velrivex.apipay.feed.card

import com.velrivex.apipay.models.CollectionEntity
import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "collectionCard")
class CollectionCardEntity : Resource() {

    @Json(name = "position")
    var position: Int? = null

    @Json(name = "collection")
    var collection: CollectionEntity? = null
}
