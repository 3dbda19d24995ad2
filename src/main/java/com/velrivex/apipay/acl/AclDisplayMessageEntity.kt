/*
 * Moshi model of the title and body of an ACL display message.
 */
package com.velrivex.apipay.acl

import com.squareup.moshi.Json

internal data class AclDisplayMessageEntity(
    @Json(name = "title") val title: String,
    @Json(name = "body") val body: String
)
