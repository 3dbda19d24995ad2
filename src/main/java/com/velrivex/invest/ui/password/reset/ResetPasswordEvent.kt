/*
 * Sealed root for the reset screen's UI events, so a when over them can be exhaustive.
 */
package com.velrivex.invest.ui.password.reset

import com.velrivex.invest.mvi.UiEvent

sealed class ResetPasswordEvent : UiEvent
