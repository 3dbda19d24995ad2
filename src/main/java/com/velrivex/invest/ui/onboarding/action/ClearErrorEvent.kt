/*
 * Action that makes the phone reducer clear the progress flags, the success flags and verifyError.
 */
package com.velrivex.invest.ui.onboarding.action

class ClearErrorEvent : OnboardingAction()
