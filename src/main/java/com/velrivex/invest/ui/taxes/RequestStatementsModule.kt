/*
 * Supplies the presenter through the activity's getPresenter, passing a fixed key and a factory
 * lambda, and casts the returned value.
 */
package com.velrivex.invest.ui.taxes

import com.velrivex.invest.domain.transactions.TransactionRepository
import com.velrivex.invest.ui.BaseActivity
import dagger.Module
import dagger.Provides

@Module
class RequestStatementsModule {
    @Provides
    fun providePresenter(activity: BaseActivity,
                         transactionManager: TransactionRepository): RequestStatementsPresenter
            = activity.getPresenter("RequestStatementsPresenter") {
        RequestStatementsPresenter(transactionManager)
    } as RequestStatementsPresenter
}
