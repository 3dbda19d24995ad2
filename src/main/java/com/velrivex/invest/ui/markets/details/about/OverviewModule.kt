/*
 * Dagger module that supplies the about-screen presenter, built from the bound currency code and
 * the repository, and obtained through the hosting activity under a fixed key.
 */
package com.velrivex.invest.ui.markets.details.about

import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.ui.BaseActivity
import dagger.Module
import dagger.Provides

@Module
class OverviewModule {

    @Provides
    fun providePresenter(
        activity: BaseActivity,
        currencyCode: String?,
        currencyManager: CurrencyRepository
    ): OverviewPresenter {
        // currencyCode must be non-null when the lambda runs, or the !! throws.
        return activity.getPresenter("MarketAboutPresenter") { OverviewPresenter(currencyCode!!, currencyManager) } as OverviewPresenter
    }

}
