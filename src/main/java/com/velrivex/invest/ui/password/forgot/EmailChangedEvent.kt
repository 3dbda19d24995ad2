/*
 * Carries the email field's full current text after each edit.
 */
package com.velrivex.invest.ui.password.forgot

data class EmailChangedEvent(val email: String) : ForgotPasswordEvent()
