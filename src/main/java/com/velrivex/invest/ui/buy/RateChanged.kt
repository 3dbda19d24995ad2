/*
 * Buy event wrapping a Rate; it is a data class, so events with equal rates compare equal.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.rates.model2.Rate

data class RateChanged(val rate: Rate) : BuyEvent()
