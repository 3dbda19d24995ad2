/*
 * Gets a CompleteProfilePresenter from the activity under a fixed key and passes a lambda that
 * builds one from the five managers. The result of getPresenter is cast, so a different object
 * stored under the same key would make the cast throw ClassCastException.
 */
package com.velrivex.invest.ui.portfolio.injection

import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.domain.customers.CustomerManager as CustomerEffects
import com.velrivex.invest.domain.model.AppPreferencesRepository
import com.velrivex.invest.ui.BaseActivity

class ProfilePresenterFactory {

    fun createPresenter(
            activity: BaseActivity,
            bankManager: BankEpics,
            sessionManager: SessionController,
            orderManager: OrderManager,
            customerManager: CustomerEffects,
            preferenceManager: AppPreferencesRepository
    ): CompleteProfilePresenter {
        return activity.getPresenter("PortfolioProfilePresenter") {
            CompleteProfilePresenter(bankManager, sessionManager, orderManager, customerManager, preferenceManager)
        } as CompleteProfilePresenter
    }
}
