/*
 * Moshi adapter that maps java.net.URI to and from its string form.
 */
package com.velrivex.apipay.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.net.URI

internal class UriAdapter {
    @ToJson fun toJson(uri: URI): String = uri.toString()

    /**
     * URI.create throws IllegalArgumentException on malformed text.
     */
    @FromJson fun fromJson(url: String): URI = URI.create(url)
}
