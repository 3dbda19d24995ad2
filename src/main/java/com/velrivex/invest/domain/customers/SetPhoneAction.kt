/*
 * Carries a phone number and a country string as one request value.
 */
package com.velrivex.invest.domain.customers

data class SetPhoneAction(val phoneNumber: String, val country: String)
