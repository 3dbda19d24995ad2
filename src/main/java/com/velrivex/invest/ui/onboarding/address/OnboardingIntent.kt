/*
 * Sealed root for the address screen's intents, typed as UiEvent for the MVI layer.
 */
package com.velrivex.invest.ui.onboarding.address

import com.velrivex.invest.mvi.UiEvent

sealed class OnboardingIntent : UiEvent
