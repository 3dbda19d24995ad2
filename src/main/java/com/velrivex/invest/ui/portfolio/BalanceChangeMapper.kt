/*
 * Wraps each emitted Money in an EquivalentBalanceChanged event, which the reducer stores as the
 * balance.
 */
package com.velrivex.invest.ui.portfolio

import com.velrivex.invest.domain.models.Money
import io.reactivex.functions.Function

object BalanceChangeMapper : Function<Money, PortfolioPresenter.EquivalentBalanceChanged> {
    override fun apply(it: Money) = PortfolioPresenter.EquivalentBalanceChanged(it)
}
