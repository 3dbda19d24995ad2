/*
 * Request body nesting quote ids under order; the secondary constructor turns ids [a, b] and key k
 * into quotes [{id:a},{id:b}] with toCollection k.
 */
package com.velrivex.apipay.orders

import com.squareup.moshi.Json

data class MultiOrdersRequest(@Json(name = "order") val multiOrder: MultiOrder) {

  constructor(quoteIds: List<String>, collectionKey: String) : this(
      MultiOrder(quotes = quoteIds.map { CollectionBuyOrderRequestItem(it) }, toCollection = collectionKey)
  )

  data class MultiOrder(
      @Json(name = "quotes") val quotes: List<CollectionBuyOrderRequestItem>,
      @Json(name = "toCollection") val toCollection: String
  )

  data class CollectionBuyOrderRequestItem(@Json(name = "id") val quoteId: String)
}
