/*
 * Carries the picked District; the reducer keeps only its code, not its name.
 */
package com.velrivex.invest.ui.onboarding.address

import com.velrivex.invest.domain.customers.District

data class DistrictChanged(val district: District) : OnboardingIntent()
