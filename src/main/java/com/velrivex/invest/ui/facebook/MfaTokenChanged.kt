/*
 * User's current MFA code entry, which the presenter submits only once it reaches six characters.
 */
package com.velrivex.invest.ui.facebook

data class MfaTokenChanged(val mfaToken: String) : FacebookAuthEvent()
