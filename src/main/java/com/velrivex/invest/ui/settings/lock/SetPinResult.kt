/*
 * Sealed base for the outcomes of comparing the two PINs, which are passed along as UI events.
 */
package com.velrivex.invest.ui.settings.lock

import com.velrivex.invest.mvi.UiEvent

sealed class SetPinResult: UiEvent
