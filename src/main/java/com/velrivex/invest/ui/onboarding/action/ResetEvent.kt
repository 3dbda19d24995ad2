/*
 * Action that clears only setError and leaves every other field as it is.
 */
package com.velrivex.invest.ui.onboarding.action

class ResetEvent : OnboardingAction()
