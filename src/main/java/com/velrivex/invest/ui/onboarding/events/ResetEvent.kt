/*
 * Event that clears the stored error and starts a sign-up request.
 */
package com.velrivex.invest.ui.onboarding.events

class ResetEvent : OnboardingEvent()
