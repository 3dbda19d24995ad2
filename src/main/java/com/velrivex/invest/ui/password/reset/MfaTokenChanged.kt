/*
 * Event carrying the latest MFA code typed into the reset screen's dialog.
 */
package com.velrivex.invest.ui.password.reset

internal data class MfaTokenChanged(val mfaToken: String) : ResetPasswordEvent()
