/*
 * Moshi request body pairing a currency with a timeframe under matching JSON keys.
 */
package com.velrivex.apipay.intraday

import com.squareup.moshi.Json

data class IntradayRequest(@Json(name = "currency")
                           val currency: String,
                           @Json(name = "timeframe")
                           val timeframe: String)
