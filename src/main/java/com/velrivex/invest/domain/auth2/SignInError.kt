/*
 * SignInResult case carrying title and message; matchingEmail defaults to null.
 */
package com.velrivex.invest.domain.auth2

data class SignInError(
    val title: String,
    val message: String,
    val matchingEmail: String? = null,
) : SignInResult()
