/*
 * Input for a password change: the current password and the new password entered twice.
 */
package com.velrivex.invest.domain.password

data class ChangePasswordAction(
    val oldPassword: String,
    val password1: String,
    val password2: String
)
