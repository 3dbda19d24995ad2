/*
 * Provides the currency detail presenter to the injection graph by way of the activity's
 * getPresenter under a fixed key.
 */
package com.velrivex.invest.ui.markets.details

import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.model.AppPreferencesRepository
import com.velrivex.invest.domain.transactions.TransactionRepository
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.markets.details.MarketDetailViewModel as MarketDetailPresenter
import dagger.Module
import dagger.Provides

@Module
class MarketDetailModule {

    @Provides
    fun providePresenter(
        activity: BaseActivity,
        currencyManager: CurrencyRepository,
        transactionManager: TransactionRepository,
        currencyCode: String?,
        preferenceManager: AppPreferencesRepository,
        orderManager: OrderManager
    ): MarketDetailPresenter =
        activity.getPresenter("MarketDetailPresenter") {
            MarketDetailPresenter(
                currencyCode!!,
                currencyManager,
                transactionManager,
                preferenceManager,
                orderManager
            )
        } as MarketDetailPresenter
}
