/*
 * Parsed reply to the register call, holding its status, a session token and the created customer,
 * each under its own JSON key.
 */
package com.velrivex.apipay.customers

import com.velrivex.apipay.models.CustomerEntity
import com.velrivex.apipay.models.SessionToken
import com.velrivex.apipay.models.Status
import com.squareup.moshi.Json

class RegisterResponse(
    @Json(name = "status")
    val status: Status,

    @Json(name = "sessionToken")
    val sessionToken: SessionToken,

    @Json(name = "customer")
    val customer: CustomerEntity
)
