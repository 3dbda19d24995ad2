/*
 * Moshi adapter that reads decimal amounts from JSON strings and writes them back as strings.
 */
package com.velrivex.invest.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.math.BigDecimal

class BigDecimalAdapter {
    @FromJson
    fun fromJson(json: String): BigDecimal {
        return BigDecimal(json)
    }

    @ToJson
    fun toJson(bigDecimal: BigDecimal): String {
        // Plain form writes 1E+3 as 1000, without exponent notation.
        return bigDecimal.toPlainString()
    }
}
