/*
 * Models the request body for an identity verification update, with the personal fields nested in
 * a customer object and a separate updateType. The secondary constructor is the way callers build
 * it from raw values: it formats the birthday and fixes the update type.
 */
package com.velrivex.apipay.customers

import com.squareup.moshi.Json
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

data class SetL2Request
    (
    @Json(name = "customer") val customer: L2Entity,
    @Json(name = "updateType") val updateType: String
) {
    // Formats the birthday with pattern "y-MM-dd" in Locale.US, so 5 March 1990 becomes
    // "1990-03-05". The fields are passed to L2Entity by position, so their order must match its
    // constructor.
    constructor(
        birthday: Calendar,
        ssn4: String,
        country: String,
        postalCode: String,
        district: String,
        address1: String,
        city: String
    ) : this(
        L2Entity(
            SimpleDateFormat("y-MM-dd", Locale.US).format(birthday.time),
            ssn4,
            country,
            postalCode,
            district,
            address1,
            city
        ),
        "identityVerification"
    )
}
