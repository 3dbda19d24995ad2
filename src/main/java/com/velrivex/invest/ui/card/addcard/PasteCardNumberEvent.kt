/*
 * Carries pasted text, which the reducer applies through withTextChanged.
 */
package com.velrivex.invest.ui.card.addcard

data class PasteCardNumberEvent(val number: String) : AddCardEvent()
