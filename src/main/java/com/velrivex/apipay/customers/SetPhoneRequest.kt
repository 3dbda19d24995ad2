/*
 * Holds the country code and phone number sent when a phone is set.
 */
package com.velrivex.apipay.customers

data class SetPhoneRequest(
    val countryCode: String,
    val phone: String
)
