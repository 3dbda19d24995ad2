package com.velrivex.invest.domain.actions

import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.Money

/**
 * Both fields default to null, so FetchFeesAction() has neither currency nor amount.
 */
data class FetchFeesAction(
    val currency: Currency2? = null,
    val amount: Money? = null,
)
