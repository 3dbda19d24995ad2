package com.velrivex.invest.ui.card

/**
 * The card was added: the screen moves on to its confirmation.
 */
object CardAdded : CardIntent()
