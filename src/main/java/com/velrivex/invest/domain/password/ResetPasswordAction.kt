/*
 * Input for resetting a password with a token; mfaToken may be null.
 */
package com.velrivex.invest.domain.password

data class ResetPasswordAction(
    val password: String,
    val password2: String,
    val token: String,
    val mfaToken: String?
)
