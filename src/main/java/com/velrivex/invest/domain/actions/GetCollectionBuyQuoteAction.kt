/*
 * Inputs for a collection buy quote: the amount and currency to spend, a minimum and the
 * collection key.
 */
package com.velrivex.invest.domain.actions

import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.Money

data class GetCollectionBuyQuoteAction(
    val from: Money,
    val fromCurrency: Currency2,
    val minimum: Money,
    val collectionKey: String
)
