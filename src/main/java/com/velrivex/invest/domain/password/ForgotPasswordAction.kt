/*
 * Input for a forgot password request, holding only the account email.
 */
package com.velrivex.invest.domain.password

data class ForgotPasswordAction(
    val email: String
)
