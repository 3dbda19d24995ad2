/*
 * Error variant of CustomerState2 whose title and detail fall back to generic text.
 */
package com.velrivex.invest.domain.customers

data class AgreeToTermsError(
    val title: String = "Error",
    val detail: String = "Something went wrong"
): CustomerState2()
