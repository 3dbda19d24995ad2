/*
 * Action that gets paired with the latest state to submit the phone number and country.
 */
package com.velrivex.invest.ui.onboarding.action

class ContinueClick : OnboardingAction()
