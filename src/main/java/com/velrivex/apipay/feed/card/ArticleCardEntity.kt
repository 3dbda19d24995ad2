/*
 * Holds the fields Moshi reads for an articleCard resource. Both stay nullable until
 * toFeedArticleCard checks them.
 */
package com.velrivex.apipay.feed.card

import com.velrivex.apipay.models.ArticleEntity
import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "articleCard")
class ArticleCardEntity : Resource() {

    @Json(name = "position")
    var position: Int? = null

    @Json(name = "article")
    var article: ArticleEntity? = null
}
