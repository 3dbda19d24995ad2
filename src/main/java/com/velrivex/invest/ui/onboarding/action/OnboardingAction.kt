/*
 * Sealed UiEvent root whose subclasses the phone presenter's reducer matches on.
 */
package com.velrivex.invest.ui.onboarding.action

import com.velrivex.invest.mvi.UiEvent

sealed class OnboardingAction : UiEvent
