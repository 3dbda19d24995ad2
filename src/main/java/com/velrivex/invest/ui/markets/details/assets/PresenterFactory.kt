/*
 * Gets the assets presenter from the activity's getPresenter under the key
 * "MarketAssetsPresenter". It passes a lambda that builds a new presenter from the supplied
 * dependencies.
 */
package com.velrivex.invest.ui.markets.details.assets

import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.balance.BalanceStreams
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.portfolio.PortfolioRepository
import com.velrivex.invest.ui.BaseActivity

class PresenterFactory {

    fun create(
        activity: BaseActivity,
        currencyCode: String?,
        balanceManager: BalanceStreams,
        currencyManager: CurrencyRepository,
        sessionManager: SessionController,
        portfolioManager: PortfolioRepository
    ): MarketAssetsPresenter {
        // The cast throws a ClassCastException if the object stored under this key is not a
        // MarketAssetsPresenter.
        return activity.getPresenter("MarketAssetsPresenter") {
            // currencyCode!! throws a NullPointerException for a null code, but only if this
            // lambda is actually invoked.
            MarketAssetsPresenter(
                currencyCode!!,
                balanceManager,
                currencyManager,
                sessionManager,
                portfolioManager
            )
        } as MarketAssetsPresenter
    }

}
