/*
 * Wraps a QuoteEntity in a nested "order" object so Moshi serializes the body as
 * {"order":{"quote":...}}.
 */
package com.velrivex.apipay.orders

import com.velrivex.apipay.quotes.QuoteEntity
import com.squareup.moshi.Json

data class OrderRequest(@Json(name = "order") val order: OrderRequestOrder) {

  constructor(quote: QuoteEntity) : this(OrderRequestOrder(quote))

  data class OrderRequestOrder(
    @Json(name = "quote") val quote: QuoteEntity
  )
}
