/*
 * The reducer sets expirationSelection to the current expiration text's length.
 */
package com.velrivex.invest.ui.card.addcard

object SelectionEndEvent : AddCardEvent()
