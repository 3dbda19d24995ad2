/*
 * Outcomes of retrying collection buy quotes: a loading singleton, a success with the resulting
 * quote list, and an error with title and detail, without a cancelled case.
 */
package com.velrivex.invest.domain.actions

import com.velrivex.invest.domain.models.CollectionBuyQuote

sealed class GetCollectionBuyRetryQuoteResult {

    object GetCollectionBuyRetryQuoteLoading : GetCollectionBuyRetryQuoteResult()

    data class Success(
        val quotes: List<CollectionBuyQuote>
    ) :
        GetCollectionBuyRetryQuoteResult()

    data class Error(
        val title: String,
        val detail: String
    ) :
        GetCollectionBuyRetryQuoteResult()
}
