/*
 * Asks the activity for the wallet presenter under a fixed key, passing a lambda that builds one
 * from the given dependencies.
 */
package com.velrivex.invest.ui.portfolio.summary

import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.balance.BalanceStreams
import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.ui.BaseActivity

class WalletPresenterFactory {

    fun createPresenter(activity: BaseActivity,
                        balanceManager: BalanceStreams,
                        bankManager: BankEpics,
                        sessionManager: SessionController,
                        currencyManager: CurrencyRepository): WalletPresenter {
        // The result is cast, so a ClassCastException follows if that key holds another type.
        // sessionManager and bankManager are passed to the constructor in swapped order.
        return activity.getPresenter("PortfolioWalletPresenter") {
            WalletPresenter(balanceManager, sessionManager, bankManager, currencyManager)
        } as WalletPresenter
    }
}
