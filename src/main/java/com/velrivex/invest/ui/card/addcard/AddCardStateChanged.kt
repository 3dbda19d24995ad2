/*
 * Add-card event that carries a single CardField value as its state.
 */
package com.velrivex.invest.ui.card.addcard

data class AddCardStateChanged(val state: CardField) : AddCardEvent()
