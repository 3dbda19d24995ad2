/*
 * Super property s_logged_in, holding "true" or "false" from isLoggedIn.
 */
package com.velrivex.invest.domain.analytics

data class LoggedInSuperProperty(val isLoggedIn: Boolean) : SuperProperty(
    key = "s_logged_in",
    value = isLoggedIn.toString()
)
