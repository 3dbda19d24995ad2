/*
 * Copies a domain Quote into a QuoteEntity field by field, leaving exchangeRate null.
 */
package com.velrivex.apipay.quotes

import com.velrivex.apipay.models.MoneyEntity
import com.velrivex.invest.domain.models.Quote

fun Quote.toEntity(): QuoteEntity {
  return QuoteEntity(id, MoneyEntity(from.amount, from.currency), MoneyEntity(to.amount, to.currency), rate, timestamp, ttl, null)
}
