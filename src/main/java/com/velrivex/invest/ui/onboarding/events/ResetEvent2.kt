/*
 * Field-free onboarding event that signals a reset.
 */
package com.velrivex.invest.ui.onboarding.events

class ResetEvent2 : OnboardingEvent()
