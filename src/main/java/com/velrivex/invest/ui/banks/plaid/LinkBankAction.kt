/*
 * Declares the sealed UiEvent base type for link-bank screen actions.
 */
package com.velrivex.invest.ui.banks.plaid

import com.velrivex.invest.mvi.UiEvent

sealed class LinkBankAction : UiEvent
