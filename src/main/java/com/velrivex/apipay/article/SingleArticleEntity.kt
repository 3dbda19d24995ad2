/*
 * Moshi attributes of a JSON:API resource of type article. Every field is nullable, so absent
 * attributes stay null, and toArticle decides which ones are required.
 */
package com.velrivex.apipay.article

import com.velrivex.apipay.models.NavigationEntity
import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

/**
 * The id that toArticle reads comes from Resource, not from these fields.
 */
@JsonApi(type = "article")
internal class SingleArticleEntity : Resource() {

    @Json(name = "category")
    var category: String? = null

    @Json(name = "color")
    var color: String? = null

    @Json(name = "imageUrl")
    var imageUrl: String? = null

    @Json(name = "title")
    var title: String? = null

    @Json(name = "shareUrl")
    var shareUrl: String? = null

    @Json(name = "navigation")
    var navigation: NavigationEntity? = null

    @Json(name = "contentUrl")
    var contentUrl: String? = null
}
