/*
 * Supplies PortfolioPresenter to Dagger by asking the hosting BaseActivity for the presenter
 * stored under a fixed key, and passing it a factory that builds one from the injected domain
 * managers.
 */
package com.velrivex.invest.ui.portfolio

import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.balance.BalanceStreams
import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.customers.CustomerManager as CustomerEffects
import com.velrivex.invest.domain.model.AppPreferencesRepository
import com.velrivex.invest.domain.transactions.TransactionRepository
import com.velrivex.invest.ui.BaseActivity
import dagger.Module
import dagger.Provides

/**
 * Has no state of its own, so every provided presenter comes from the activity's getPresenter.
 */
@Module
class PortfolioModule {

    /**
     * Dagger calls this on each injection request; reuse is left to getPresenter.
     */
    @Provides
    fun createPresenter(
            activity: BaseActivity,
            balanceManager: BalanceStreams,
            transactionManager: TransactionRepository,
            sessionManager: SessionController,
            bankManager: BankEpics,
            currencyManager: CurrencyRepository,
            orderManager: OrderManager,
            customerManager: CustomerEffects,
            preferenceManager: AppPreferencesRepository
    ): PortfolioPresenter {
        // The key must stay the same across calls so they resolve to the same stored presenter.
        // The cast throws ClassCastException if getPresenter returns something other than a
        // PortfolioPresenter.
        return activity.getPresenter("PortfolioPresenter") {
            // Only this lambda passes the managers to the presenter; the activity instance itself
            // is not passed in.
            PortfolioPresenter(
                    balanceManager,
                    transactionManager,
                    sessionManager,
                    bankManager,
                    currencyManager,
                    orderManager,
                    customerManager,
                    preferenceManager
            )
        } as PortfolioPresenter
    }

}
