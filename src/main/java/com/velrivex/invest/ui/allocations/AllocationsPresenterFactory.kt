/*
 * Asks the activity's getPresenter for the presenter keyed "AllocationsPresenter", passing a
 * lambda that builds one from the given dependencies. The result is cast back to
 * AllocationsPresenter, so any other presenter type returned for that key throws a
 * ClassCastException.
 */
package com.velrivex.invest.ui.allocations

import com.velrivex.invest.domain.balance.BalanceStreams
import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.model.AppPreferencesRepository
import com.velrivex.invest.domain.model.BooleanPreference2
import com.velrivex.invest.domain.portfolio.PortfolioRepository
import com.velrivex.invest.domain.transactions.TransactionRepository
import com.velrivex.invest.ui.BaseActivity

class AllocationsPresenterFactory  {
    fun createPresenter(activity: BaseActivity, balanceManager: BalanceStreams,
            portfolioManager: PortfolioRepository, bankManager: BankEpics,
            currencyManager: CurrencyRepository,
            bitcoinBonanzaEnabled: BooleanPreference2, transactionManager: TransactionRepository,
            preferenceManager: AppPreferencesRepository): AllocationsPresenter {
        return activity.getPresenter("AllocationsPresenter") {
            // Named arguments make the different order of preferenceManager and transactionManager
            // here harmless.
            AllocationsPresenter(
                    balanceManager = balanceManager,
                    portfolioManager = portfolioManager,
                    bankManager = bankManager,
                    currencyManager = currencyManager,
                    bitcoinBonanzaEnabled = bitcoinBonanzaEnabled,
                    preferenceManager = preferenceManager,
                    transactionManager = transactionManager)
        } as AllocationsPresenter
    }
}
