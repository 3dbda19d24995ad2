/*
 * Event with the current text of the reset screen's first password field.
 */
package com.velrivex.invest.ui.password.reset

internal data class PasswordChangedEvent(val password: String) : ResetPasswordEvent()
