/*
 * Models the rows of a collection purchase list. A quote row carries the currencies, an optional
 * share and market cap, and display state that can be changed. A failed row holds only its
 * currency, its share and an optional fiat currency.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.CollectionBuyQuote
import com.velrivex.invest.ui.QuoteIconView
import java.math.BigDecimal

sealed class BuyItem {
    /**
     * animateProgress, state and transactionId are var so the adapter can update them in place and
     * read them back on the next bind.
     */
    data class CollectionBuyItem(val quote: CollectionBuyQuote,
                                 val fromCurrency: Currency2,
                                 val toCurrency: Currency2,
                                 val percentage: BigDecimal?,
                                 val marketCap: BigDecimal?,
                                 var animateProgress: Boolean = true,
                                 var state: QuoteIconView.QuoteIconState = QuoteIconView.QuoteIconState.IdleState,
                                 var transactionId: String? = null): BuyItem()
    data class FailedCollectionBuyItem(val currency: Currency2,
                                       val percentage: BigDecimal?,
                                       val fiatCurrency: Currency2?) : BuyItem()
}
