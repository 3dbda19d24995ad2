/*
 * Sealed root of the onboarding UI events, typed as an MVI UiEvent.
 */
package com.velrivex.invest.ui.onboarding.events

import com.velrivex.invest.mvi.UiEvent

sealed class OnboardingEvent : UiEvent
