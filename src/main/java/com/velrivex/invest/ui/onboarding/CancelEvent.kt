/*
 * Onboarding event with no payload; instances are equal only to themselves.
 */
package com.velrivex.invest.ui.onboarding

class CancelEvent : OnboardingEvent()
