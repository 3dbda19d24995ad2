/*
 * The reducer copies selection into the state's cardNumberSelection, changing nothing else.
 */
package com.velrivex.invest.ui.card.addcard

data class CardNumberSelectionChanged(val selection: Int) : AddCardEvent()
