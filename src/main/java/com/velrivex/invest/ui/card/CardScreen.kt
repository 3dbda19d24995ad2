/*
 * Pages of the add-card flow; AddCardActivity shows the form or the confirmation to match.
 */
package com.velrivex.invest.ui.card

enum class CardScreen {
    ADD_CARD,
    CONFIRMATION
}
