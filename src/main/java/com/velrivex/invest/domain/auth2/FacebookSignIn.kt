/*
 * Wraps an AccessToken from the Facebook SDK; data class equality uses that token's equals.
 */
package com.velrivex.invest.domain.auth2

import com.facebook.AccessToken

data class FacebookSignIn(
    val accessToken: AccessToken
)
