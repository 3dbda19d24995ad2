/*
 * Onboarding event with no data; instances are equal only to themselves.
 */
package com.velrivex.invest.ui.onboarding

class InitialEvent : OnboardingEvent()
