/*
 * Wraps a customer in a screen event for the verification presenter's reducer.
 */
package com.velrivex.invest.ui.onboarding.email

import com.velrivex.invest.domain.customers.Customer

data class CustomerChangedEvent(val customer: Customer): VerifyEmailEvent() {
}
