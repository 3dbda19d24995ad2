/*
 * Moshi adapter that parses JSON strings into Android Uri values and writes them back with
 * toString.
 */
package com.velrivex.invest.moshi

import android.net.Uri
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class UriAdapter {
    @FromJson
    fun fromJson(json: String): Uri {
        return Uri.parse(json)
    }

    @ToJson
    fun toJson(uri: Uri): String {
        return uri.toString()
    }
}
