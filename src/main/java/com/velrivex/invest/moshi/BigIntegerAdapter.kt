/*
 * Moshi adapter that carries whole numbers of any size as JSON strings in both directions.
 */
package com.velrivex.invest.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.math.BigInteger

class BigIntegerAdapter {
    @FromJson
    fun fromJson(json: String): BigInteger {
        // A string that is not a base-ten integer throws NumberFormatException.
        return BigInteger(json)
    }

    @ToJson
    fun toJson(bigInteger: BigInteger): String {
        return bigInteger.toString()
    }
}
