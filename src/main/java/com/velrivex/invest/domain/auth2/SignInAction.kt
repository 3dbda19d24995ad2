/*
 * Carries credentials, optional MFA bypass token and Facebook token for signInStream.
 */
package com.velrivex.invest.domain.auth2

import com.facebook.AccessToken

data class SignInAction(
    val username: String,
    val password: String,
    val mfaBypassToken: String?,
    val facebookAccessToken: AccessToken?
)
