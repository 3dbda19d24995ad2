/*
 * Onboarding event carrying a Customer; as a data class it compares by value.
 */
package com.velrivex.invest.ui.onboarding

import com.velrivex.invest.domain.customers.Customer

data class CustomerChangedEvent(val customer: Customer) : OnboardingEvent()
