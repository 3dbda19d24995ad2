/*
 * Request body for creating a customer, sent by the register call in RetrofitCustomerApi. The
 * outer object carries the distinct id, the long-lived flag and the attribution. The personal
 * fields sit nested under "customer", and the secondary constructor builds that nesting from flat
 * arguments.
 */
package com.velrivex.apipay.customers

import com.velrivex.apipay.analytics.Attribution
import com.squareup.moshi.Json

data class RegisterRequest(
    @Json(name = "mpDistinctId")
    val mixpanelDistinctId: String?,

    @Json(name = "isLongLived")
    val isLongLived: Boolean = true,

    @Json(name = "customer")
    val customer: RegisterCustomer,

    @Json(name = "attribution")
    val attribution: Attribution
) {
    /**
     * Flat arguments are gathered into RegisterCustomer, and isLongLived keeps its default of
     * true.
     */
    constructor(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        country: String,
        mixpanelDistinctId: String?,
        attribution: Attribution
    ) : this(
        mixpanelDistinctId,
        customer = RegisterCustomer(
            firstName,
            lastName,
            email,
            password,
            country
        ),
        attribution = attribution
    )

    data class RegisterCustomer(
        @Json(name = "firstName")
        val firstName: String,

        @Json(name = "lastName")
        val lastName: String,

        @Json(name = "email")
        val email: String,

        @Json(name = "password")
        val password: String,

        @Json(name = "country")
        val country: String
    )
}
