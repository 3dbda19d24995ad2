/*
 * JSON paging block for Moshi: the current part, the total part count, and the next and previous
 * items.
 */
package com.velrivex.apipay.models

import com.squareup.moshi.Json

class NavigationEntity {
    /**
     * Every field is a nullable var that starts as null, so a key missing from the JSON stays
     * null.
     */
    @Json(name = "part") var part: Int? = null
    @Json(name = "next") var next: NavItemEntity? = null
    @Json(name = "totalParts") var totalParts: Int? = null
    @Json(name = "previous") var previous: NavItemEntity? = null
}
