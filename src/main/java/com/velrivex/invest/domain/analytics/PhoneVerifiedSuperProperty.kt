/*
 * Super property sending the phone-verified flag as the string "true" or "false".
 */
package com.velrivex.invest.domain.analytics

data class PhoneVerifiedSuperProperty(
    private val isPhoneVerified: Boolean
) : SuperProperty("s_phone_verified", isPhoneVerified.toString())
