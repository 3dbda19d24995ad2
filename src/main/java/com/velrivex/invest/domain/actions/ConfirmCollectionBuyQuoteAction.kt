package com.velrivex.invest.domain.actions

import com.velrivex.invest.domain.models.CollectionBuyQuote

/**
 * Carries the collection buy quotes to confirm, together with a collection key.
 */
data class ConfirmCollectionBuyQuoteAction(val quotes:List<CollectionBuyQuote>,val collectionKey:String)
