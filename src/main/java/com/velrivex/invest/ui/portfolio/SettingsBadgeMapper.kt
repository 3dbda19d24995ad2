/*
 * Wraps each Boolean in a ShowSettingsBadgeChanged event, which the reducer stores as
 * showSettingsBadge.
 */
package com.velrivex.invest.ui.portfolio

import io.reactivex.functions.Function

object SettingsBadgeMapper : Function<Boolean, PortfolioPresenter.ShowSettingsBadgeChanged> {
    override fun apply(it: Boolean) = PortfolioPresenter.ShowSettingsBadgeChanged(it)
}
