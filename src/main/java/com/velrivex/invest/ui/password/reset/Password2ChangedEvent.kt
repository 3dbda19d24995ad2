/*
 * Event with the current text of the reset screen's second password field.
 */
package com.velrivex.invest.ui.password.reset

internal data class Password2ChangedEvent(val password: String) : ResetPasswordEvent()
