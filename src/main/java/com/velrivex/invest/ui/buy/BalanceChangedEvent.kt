/*
 * Buy event that carries a single Balance to whatever consumes BuyEvents.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.domain.models.Balance

data class BalanceChangedEvent(val balance: Balance) : BuyEvent()
