/*
 * Onboarding event with no payload; a plain class compared by identity.
 */
package com.velrivex.invest.ui.onboarding

class DoneEvent : OnboardingEvent()
