/*
 * Super property s_mfa_mechanism, holding the integer mechanism code as text.
 */
package com.velrivex.invest.domain.analytics

internal data class MfaMechanismSuperProperty(val mfaMechanism: Int) : SuperProperty(
    key = "s_mfa_mechanism",
    value = mfaMechanism.toString()
)
