/*
 * Event asking the reset presenter to send the form.
 */
package com.velrivex.invest.ui.password.reset

data class SubmitFormEvent(
        val mfaToken: String? = null
) : ResetPasswordEvent()
