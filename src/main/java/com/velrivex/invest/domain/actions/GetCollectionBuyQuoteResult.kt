/*
 * Outcomes of requesting collection buy quotes: stateless loading and cancelled singletons, a
 * success holding the list of quotes, and an error carrying a title and detail for display.
 */
package com.velrivex.invest.domain.actions

import com.velrivex.invest.domain.models.CollectionBuyQuote

sealed class GetCollectionBuyQuoteResult {

    object GetCollectionBuyQuoteLoading : GetCollectionBuyQuoteResult()

    data class Success(
        val quotes: List<CollectionBuyQuote>
    ) :
        GetCollectionBuyQuoteResult()

    data class Error(
        val title: String,
        val detail: String
    ) :
        GetCollectionBuyQuoteResult()

    object GetCollectionBuyQuoteCancelled : GetCollectionBuyQuoteResult()
}
