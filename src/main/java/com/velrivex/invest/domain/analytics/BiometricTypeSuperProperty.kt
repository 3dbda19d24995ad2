/*
 * Super property holding a type string, which defaults to "Fingerprint" when omitted.
 */
package com.velrivex.invest.domain.analytics

data class BiometricTypeSuperProperty(private val biometricType: String = "Fingerprint") :
        SuperProperty("s_biometric_type", biometricType)
