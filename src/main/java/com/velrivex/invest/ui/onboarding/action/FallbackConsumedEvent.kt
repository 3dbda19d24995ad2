/*
 * Action that marks the fallback as consumed and also sends a new set-phone request.
 */
package com.velrivex.invest.ui.onboarding.action

class FallbackConsumedEvent : OnboardingAction()
