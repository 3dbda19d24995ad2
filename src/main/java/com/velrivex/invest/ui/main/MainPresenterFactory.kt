/*
 * Obtains the main screen's presenter from the activity's getPresenter under the fixed key
 * "MainPresenter". It passes a lambda that builds a new MainPresenter from nine injected
 * dependencies. Whether an existing presenter is returned or the lambda runs is decided by
 * BaseActivity, not here.
 */
package com.velrivex.invest.ui.main

import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.domain.collections.CollectionRepository
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.customers.CustomerManager
import com.velrivex.invest.domain.model.AppPreferencesRepository
import com.velrivex.invest.domain.model.BooleanPreference2
import com.velrivex.invest.domain.transactions.TransactionRepository
import com.velrivex.invest.ui.BaseActivity

/**
 * The factory holds no state, and each call delegates entirely to the activity passed in.
 */
class MainPresenterFactory {

    /**
     * The result of getPresenter under the "MainPresenter" key is cast, so a different type there
     * throws ClassCastException.
     */
    fun providePresenter(
            activity: BaseActivity,
            sessionManager: SessionController,
            bankManager: BankEpics,
            preferenceManager: AppPreferencesRepository,
            transactionManager: TransactionRepository,
            currencyManager: CurrencyRepository,
            bonanzaEnabled: BooleanPreference2,
            collectionManager: CollectionRepository,
            orderManager: OrderManager,
            customerManager: CustomerManager
    ): MainPresenter = activity.getPresenter("MainPresenter") {
        // Builds a presenter from the given dependencies; whether this lambda runs is decided by
        // getPresenter.
        MainPresenter(sessionManager,
                bankManager,
                preferenceManager,
                transactionManager,
                currencyManager,
                bonanzaEnabled,
                collectionManager,
                orderManager,
                customerManager)
    } as MainPresenter

}
