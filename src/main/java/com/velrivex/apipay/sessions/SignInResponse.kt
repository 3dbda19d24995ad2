/*
 * Sign-in reply with status, session token and customer. isSignUp defaults to false, and
 * mfaMechanism is an integer code that the session service maps.
 */
package com.velrivex.apipay.sessions

import com.velrivex.apipay.models.SessionToken
import com.velrivex.apipay.models.Status
import com.squareup.moshi.Json

class SignInResponse(
    @Json(name = "status")        val status: Status,
    @Json(name = "sessionToken") val sessionToken: SessionToken,
    @Json(name = "customer") val customer: Customer,
    @Json(name = "isSignUp") val isSignUp: Boolean = false,
) {
    data class Customer(
        @Json(name = "mfaMechanism") val mfaMechanism: Int,
    )
}
