/*
 * Failure state of adding a card, carrying a title and detail.
 */
package com.velrivex.invest.domain.rates

data class AddCardError(val title: String, val detail: String) : AddCardState()
