package com.velrivex.invest.domain.actions

import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.Money

/**
 * The amount to price and its currency.
 */
data class FetchFeesAction(
    val currency: Currency2,
    val amount: Money,
)
