/*
 * Super property holding the verification flag as the string "true" or "false".
 */
package com.velrivex.invest.domain.analytics

data class EmailVerifiedSuperProperty(private val isEmailVerified: Boolean) :
        SuperProperty("s_email_verified", isEmailVerified.toString())
