/*
 * Immutable screen state. isLoaded is computed once at construction and is true only when
 * transaction, currency and base currency are all set.
 */
package com.velrivex.invest.ui.transactions.detail

import com.velrivex.invest.domain.currency2.Currency
import com.velrivex.invest.domain.transactions.model.Transaction

data class TransactionDetailsViewModel(
  val transaction: Transaction? = null,
  val currency: Currency? = null,
  val baseCurrency: Currency? = null
) {
  val isLoaded: Boolean =
    transaction != null
        && currency != null
        && baseCurrency != null
}
