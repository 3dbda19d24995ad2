package com.velrivex.invest.ui.onboarding

/**
 * Sent 7 seconds into L2 polling; marks IDV as finalized by timeout.
 */
class IdvTimeoutEvent : OnboardingEvent()
