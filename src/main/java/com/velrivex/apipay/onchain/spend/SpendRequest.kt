/*
 * Request body for a spend: the spend details, an optional MFA PIN and a creation timestamp.
 */
package com.velrivex.apipay.onchain.spend

import com.velrivex.invest.domain.DateFormats
import com.velrivex.invest.domain.models.Quote
import com.squareup.moshi.Json
import java.util.Date

data class SpendRequest(@Json(name = "spend") val spendBody: SpendBody,
                        @Json(name = "mfaPin") val mfaPin: String?,
                        @Json(name = "timestamp") val timestamp: String = DateFormats.format(Date())) {

    /**
     * Example output:
     * {"spend":{"quote":…,"recipientValue":…,"recipientType":"publicId"},"mfaPin":…,"timestamp":…}.
     */
    constructor(quote: Quote?, recipient: String?, mfaPin: String?) : this(SpendBody(quote, recipient), mfaPin)

    data class SpendBody(@Json(name = "quote") val quote: Quote?,
                         @Json(name = "recipientValue") val recipientValue: String?,
                         @Json(name = "recipientType") val recipientType: String = "publicId")

}
