/*
 * Immutable about-screen state; currency stays null until the first currency emission.
 */
package com.velrivex.invest.ui.markets.details.about

import com.velrivex.invest.domain.currency2.Currency

data class MarketAboutViewModel(
    val currency: Currency? = null
)
