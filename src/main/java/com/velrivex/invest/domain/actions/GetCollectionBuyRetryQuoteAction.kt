/*
 * Requests collection buy quotes again from an existing list of quotes.
 */
package com.velrivex.invest.domain.actions

import com.velrivex.invest.domain.models.CollectionBuyQuote

data class GetCollectionBuyRetryQuoteAction(
    val quotes: List<CollectionBuyQuote>
)
