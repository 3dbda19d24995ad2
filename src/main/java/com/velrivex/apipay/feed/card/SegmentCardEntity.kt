/*
 * Holds the fields Moshi reads for a segmentCard resource, all nullable. toFeedSegmentCard drops
 * the card when position, color, image URL, title, category or articles is missing. It keeps the
 * button texts as given and treats collection and coins as optional.
 */
package com.velrivex.apipay.feed.card

import com.velrivex.apipay.models.ArticleEntity
import com.velrivex.apipay.models.CoinEntity
import com.velrivex.apipay.models.CollectionEntity
import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "segmentCard")
class SegmentCardEntity : Resource() {

    @Json(name = "position")
    var position: Int? = null

    @Json(name = "color")
    var color: String? = null

    @Json(name = "imageUrl")
    var imageUrl: String? = null

    @Json(name = "title")
    var title: String? = null

    @Json(name = "showButtonText")
    var showButtonText: String? = null

    @Json(name = "hideButtonText")
    var hideButtonText: String? = null

    @Json(name = "category")
    var category: String? = null

    @Json(name = "articles")
    var articles: List<ArticleEntity>? = null

    @Json(name = "collection")
    var collection: CollectionEntity? = null

    @Json(name = "coins")
    var coins: List<CoinEntity>? = null
}
