/*
 * Keypad edits as UI events: an entered digit, a backspace or a decimal point.
 */
package com.velrivex.invest.ui.keypad

import com.velrivex.invest.mvi.UiEvent

sealed class KeypadEvent : UiEvent {
    data class DigitEnteredEvent(val digit: String) : KeypadEvent()
    object BackspaceEvent : KeypadEvent()
    object DecimalPointEvent : KeypadEvent()
}
