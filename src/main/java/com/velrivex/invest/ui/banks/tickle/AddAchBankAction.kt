package com.velrivex.invest.ui.banks.tickle

import com.velrivex.invest.mvi.UiEvent

/**
 * Events sent to AddAchBankPresenter, where each is reduced into AddAchBankViewModel.
 */
sealed class AddAchBankAction : UiEvent {
    /**
     * Submits the entered routing and account numbers.
     */
    object Submit : AddAchBankAction()

    /**
     * This also starts a supported-bank lookup when the new number passes the checksum.
     */
    data class RoutingNumberChanged(val routingNumber: String) : AddAchBankAction()

    data class AccountNumberChanged(val accountNumber: String) : AddAchBankAction()

    /**
     * The error message is dismissed.
     */
    object Dismiss : AddAchBankAction()

    /**
     * The Plaid supported bank dialog is dismissed.
     */
    object DismissSuccess : AddAchBankAction()

    /**
     * The form is cleared
     */
    object ClearFields : AddAchBankAction()
}
