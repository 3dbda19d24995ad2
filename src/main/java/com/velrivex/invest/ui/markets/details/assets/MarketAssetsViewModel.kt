package com.velrivex.invest.ui.markets.details.assets

import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.Allocation
import com.velrivex.invest.domain.portfolio.model.CostBase
import com.velrivex.invest.domain.portfolio.model.Stats

/**
 * State of the assets section of a market's details screen.
 */
data class MarketAssetsViewModel(
    val allocation: Allocation,
    val costBase: CostBase? = null,
    val currency: Currency2? = null,
    val isFullySignedIn: Boolean = false,
    val totalReturnStats: Stats? = null,
    val baseCurrency: Currency2? = null
)
