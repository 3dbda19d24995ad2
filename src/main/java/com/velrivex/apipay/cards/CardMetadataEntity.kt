/*
 * Holds the card metadata the server returns: issuer country, billing requirement and account
 * type, all declared non-null.
 */
package com.velrivex.apipay.cards

import com.velrivex.invest.domain.models.FiatAccountType
import com.squareup.moshi.Json

data class CardMetadataEntity(@Json(name = "issuerCountry") val issuerCountry : String,
                              @Json(name = "requirements") val requirements : Requirement,
                              @Json(name = "accountType") val accountType : FiatAccountType)
