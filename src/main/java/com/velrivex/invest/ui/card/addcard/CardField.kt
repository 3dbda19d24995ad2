/*
 * Names the input fields; a metadata success moves focus to EXPIRATION_DATE.
 */
package com.velrivex.invest.ui.card.addcard

enum class CardField {
  CARD_NUMBER,
  CARD_LAST_FOUR,
  EXPIRATION_DATE,
  CVV
}
