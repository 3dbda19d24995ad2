/*
 * Onboarding event with no data; as a plain class it compares by identity.
 */
package com.velrivex.invest.ui.onboarding

class BackEvent : OnboardingEvent()
