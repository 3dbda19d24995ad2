/*
 * Immutable card screen state: starts with an empty Card, the ADD_CARD page and no secret.
 */
package com.velrivex.invest.ui.card

import com.velrivex.invest.domain.models.Card

data class AddCardActivityViewModel(
    val card: Card = Card(),
    val page: CardScreen = CardScreen.ADD_CARD,
    val netverifySecret: String? = null,
)
