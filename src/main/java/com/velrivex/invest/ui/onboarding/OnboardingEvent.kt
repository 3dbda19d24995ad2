/*
 * Sealed root of onboarding events; its subclasses must share this module and package.
 */
package com.velrivex.invest.ui.onboarding

import com.velrivex.invest.mvi.UiEvent

sealed class OnboardingEvent : UiEvent
