package com.velrivex.invest.ui.card.addcard

/**
 * The keypad's Next button: sends the card to be added.
 */
object NextEvent : AddCardEvent()
