/*
 * CardIntent subtype carrying a Card; its equality and hashing come from that card.
 */
package com.velrivex.invest.ui.card

import com.velrivex.invest.domain.models.Card

data class CardChanged(val card: Card) : CardIntent()
