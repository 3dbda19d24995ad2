/*
 * OnboardingIntent that wraps a single PersonalInfo value as its payload.
 */
package com.velrivex.invest.ui.onboarding.address

import com.velrivex.invest.domain.customers.PersonalInfo

data class PiiLoadedEvent(val pii: PersonalInfo) : OnboardingIntent()
