/*
 * Maps a JSON:API resource of type tag to a name and a tag type.
 */
package com.velrivex.apipay.tag

import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "tag")
class TagEntity : Resource() {
    @Json(name = "name")
    var name: String? = null
        /**
         * Only the JSON reader sets these fields.
         */
        private set

    @Json(name = "tagType")
    var tagType: String? = null
        private set
}
