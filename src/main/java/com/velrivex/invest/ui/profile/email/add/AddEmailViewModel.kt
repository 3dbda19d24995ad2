/*
 * Add-email screen state, changed only via copy; email stays empty until EmailSent arrives.
 */
package com.velrivex.invest.ui.profile.email.add

import com.velrivex.invest.domain.customers.EmailVerificationState

data class AddEmailViewModel(
    val inProgress: Boolean = false,
    val saveSuccess: Boolean = false,
    val saveError: EmailVerificationState.Failed? = null,
    val email : String = ""
)
