/*
 * Immutable state for the email-verification screen: the customer, their email identities, and the
 * progress, failure and success of a resend. The defaults describe an empty, idle screen.
 */
package com.velrivex.invest.ui.onboarding.email

import com.velrivex.invest.domain.customers.Customer
import com.velrivex.invest.domain.customers.EmailIdentity
import com.velrivex.invest.domain.identity.ResendEmailState
import java.util.Date

data class EmailVerificationViewModel(
    val customer: Customer = Customer.EMPTY,
    val identities: List<EmailIdentity> = emptyList(),
    val resendInProgress: Boolean = false,
    val resendError: ResendEmailState.Failure? = null,
    val resendSuccess: Boolean = false
) {
    companion object

    // True once more than five minutes have passed since the customer's create date.
    fun isResendCooldownElapsed() = (Date().time - Date(customer.createDate).time) > 300 * 1000
}
