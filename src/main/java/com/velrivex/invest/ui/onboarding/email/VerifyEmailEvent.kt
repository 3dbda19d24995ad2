/*
 * Sealed root type for this screen's events, each one also a UiEvent.
 */
package com.velrivex.invest.ui.onboarding.email

import com.velrivex.invest.mvi.UiEvent

sealed class VerifyEmailEvent: UiEvent
