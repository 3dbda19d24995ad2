/*
 * Mutable Moshi model with a nullable cta and currency code, both null initially.
 */
package com.velrivex.apipay.models

import com.squareup.moshi.Json

class CoinEntity {

    @Json(name = "cta") var cta: CtaEntity? = null
    @Json(name = "currencyCode") var currencyCode: String? = null
}
