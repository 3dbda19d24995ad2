/*
 * Supplies the transactions presenter, built with this module's currency filter.
 */
package com.velrivex.invest.ui.transactions

import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.transactions.TransactionRepository
import com.velrivex.invest.ui.BaseActivity

import dagger.Module
import dagger.Provides

@Module
class AllTransactionsModule(private val currencyCode: String?) {
    @Provides
    fun providePresenter(activity: BaseActivity, currencyManager: CurrencyRepository, transactionManager: TransactionRepository, orderManager: OrderManager): AllTransactionsPresenter =
        activity.getPresenter("AllTransactionsPresenter") {
            AllTransactionsPresenter(currencyManager, transactionManager, currencyCode, orderManager)
        } as AllTransactionsPresenter
}
