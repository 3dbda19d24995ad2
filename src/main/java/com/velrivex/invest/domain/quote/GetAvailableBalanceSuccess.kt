/*
 * Success result that wraps the Quote returned by QuoteService.getQuote for the balance.
 */
package com.velrivex.invest.domain.quote

import com.velrivex.invest.domain.models.Quote

data class GetAvailableBalanceSuccess(
    val quote: Quote
) : GetAvailableBalanceResult()
