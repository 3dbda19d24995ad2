/*
 * Carries a new session, which the reducer copies into OnboardingState.
 */
package com.velrivex.invest.ui.onboarding

import com.velrivex.invest.domain.models.Session

data class SessionChangedEvent(val session: Session) : OnboardingEvent()
