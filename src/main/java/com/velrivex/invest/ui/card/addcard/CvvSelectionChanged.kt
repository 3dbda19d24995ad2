/*
 * The reducer copies selection into the state's cvvSelection, changing nothing else.
 */
package com.velrivex.invest.ui.card.addcard

data class CvvSelectionChanged(val selection: Int) : AddCardEvent()
