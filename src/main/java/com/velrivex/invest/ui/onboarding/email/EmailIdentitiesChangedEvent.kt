/*
 * Wraps the current email identity list in a screen event for the reducer.
 */
package com.velrivex.invest.ui.onboarding.email

import com.velrivex.invest.domain.customers.EmailIdentity

data class EmailIdentitiesChangedEvent(val identities: List<EmailIdentity>): VerifyEmailEvent() {
}
