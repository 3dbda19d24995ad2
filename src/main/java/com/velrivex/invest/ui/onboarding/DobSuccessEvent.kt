package com.velrivex.invest.ui.onboarding

/**
 * Sent when the IDV socket reports a DOB success.
 */
class DobSuccessEvent : OnboardingEvent()
