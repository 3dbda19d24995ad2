/*
 * Keypad inputs as UI events: a typed digit string, or one of the clear, backspace, submit and
 * reset actions.
 */
package com.velrivex.invest.ui.keypad

import com.velrivex.invest.mvi.UiEvent

sealed class KeypadAction : UiEvent {
    data class NewDigit(val digit: String) : KeypadAction()
    object ClearAction : KeypadAction()
    object BackspaceAction : KeypadAction()
    object SubmitAction : KeypadAction()
    object ResetAction : KeypadAction()
}
