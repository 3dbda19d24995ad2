/*
 * User events for the verification screen; amount edits carry raw text, Submit starts verification
 * and Reset clears the save error.
 */
package com.velrivex.invest.ui.banks.tickle

import com.velrivex.invest.mvi.UiEvent

sealed class VerifyBankIntent : UiEvent {
    class Amount1Changed(val amount1: String) : VerifyBankIntent()
    class Amount2Changed(val amount2: String) : VerifyBankIntent()

    /** Submits the entered amounts for verification */
    object Submit : VerifyBankIntent()
    object Reset : VerifyBankIntent()
}
