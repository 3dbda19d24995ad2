/*
 * Checks how SignInReducer edits the MFA token. type folds each MFA key event, converted with
 * toUiEvent, through SignInReducer.apply, starting from a default SignInUiModel, and returns the
 * final mfaToken. Four digits then Backspace give "123"; four digits then Submit give "".
 */
package com.velrivex.invest.ui.signin

import com.velrivex.design.view.MfaView.MfaUiEvent
import com.velrivex.invest.toUiEvent
import org.junit.Assert.assertEquals
import org.junit.Test

/** The MFA view's keys as the sign-in screen reads them (through AppExtensionsKt's toUiEvent). */
class SignInReducerTest {

    private fun type(vararg events: MfaUiEvent) =
        events.fold(SignInUiModel()) { model, event -> SignInReducer.apply(model, event.toUiEvent()) }.mfaToken

    @Test
    fun deleteRemovesTheLastDigitAndClearEmptiesTheCode() {
        val digits = "1234".map { MfaUiEvent.DigitEntered(it.toString()) }.toTypedArray()
        assertEquals("123", type(*digits, MfaUiEvent.Backspace))
        // the keypad's clear key reaches the view as its Submit event
        assertEquals("", type(*digits, MfaUiEvent.Submit))
    }
}
