package com.velrivex.apipay.quotes

import com.velrivex.apipay.models.MoneyEntity
import com.velrivex.invest.domain.models.CollectionBuyQuote

/**
 * Converts the collection buy quote to the multi order amount for retry
 * @return The amount and target currency for retry
 */
fun CollectionBuyQuote.toMultiOrderAmount(): MultiOrderAmount {
  // Only the source amount and the target currency are kept; the quoted target amount is not sent.
  return MultiOrderAmount(
    from = MoneyEntity(from.amount, from.currency),
    toCurrency = to.currency
  )
}
