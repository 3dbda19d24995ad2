package com.velrivex.invest.ui.onboarding

/**
 * No payload; separate instances are never equal to each other.
 */
class RetryEvent : OnboardingEvent()
