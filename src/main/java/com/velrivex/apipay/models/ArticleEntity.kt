/*
 * Moshi fills each property from the JSON key in its @Json annotation, and a key that is absent
 * leaves its property null.
 */
package com.velrivex.apipay.models

import com.squareup.moshi.Json

/**
 * An article inside a feed card. Every field is nullable; toFeedArticle decides, by card type,
 * which ones are required.
 */
class ArticleEntity {
    @Json(name = "id") var id: String? = null
    @Json(name = "title") var title: String? = null
    @Json(name = "summary") var summary: String? = null
    /**
     * A nested object, read with its own entity class.
     */
    @Json(name = "navigation") var navigation: NavigationEntity? = null
    @Json(name = "imageUrl") var imageUrl: String? = null
    @Json(name = "color") var color: String? = null
    @Json(name = "category") var category: String? = null
}
