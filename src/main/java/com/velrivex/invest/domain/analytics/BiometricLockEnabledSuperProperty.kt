/*
 * Super property holding the boolean flag as the string "true" or "false".
 */
package com.velrivex.invest.domain.analytics

data class BiometricLockEnabledSuperProperty(private val isBiometricLockEnabled: Boolean) :
        SuperProperty("s_biometric_lock_enabled", isBiometricLockEnabled.toString())
