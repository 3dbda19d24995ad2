/*
 * Failure case of SetPhoneResult whose title and detail fall back to generic text.
 */
package com.velrivex.invest.domain.customers

data class SetPhoneError(val title: String = "Error",
                         val detail: String = "Something went wrong") : SetPhoneResult()
