package com.velrivex.invest.domain.actions

import com.velrivex.invest.domain.models.CollectionBuyQuote

/**
 * Same payload as the confirm action: the quotes and collection key to retry.
 */
data class RetryCollectionBuyQuoteAction(val quotes:List<CollectionBuyQuote>,val collectionKey:String)
