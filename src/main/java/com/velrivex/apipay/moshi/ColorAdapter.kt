/*
 * Moshi adapter that converts color ints to and from hex strings on values marked @HexColor.
 */
package com.velrivex.apipay.moshi

import android.graphics.Color
import com.velrivex.apipay.currency.HexColor
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class ColorAdapter {
    /**
     * Example: 0x00FF00 formats as "#00ff00".
     */
    @ToJson fun toJson(@HexColor color: Int): String = "#%06x".format(color)

    /**
     * Android's Color.parseColor throws on text it cannot parse.
     */
    @FromJson @HexColor fun fromJson(hex: String) = Color.parseColor(hex)
}
