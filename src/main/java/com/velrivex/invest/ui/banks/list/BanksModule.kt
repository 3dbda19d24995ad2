/*
 * Provides the screen's presenter by passing a name and a factory lambda to the activity's
 * getPresenter, which needs the bank and ACL sources.
 */
package com.velrivex.invest.ui.banks.list

import com.velrivex.invest.domain.banks.BankEpics as BankManager
import com.velrivex.invest.domain.customers.CustomerAclGate
import com.velrivex.invest.ui.BaseActivity
import dagger.Module
import dagger.Provides

@Module
class BanksModule {

    @Provides
    fun providePresenter(
            activity : BaseActivity,
            bankManager: BankManager,
            aclManager: CustomerAclGate) : BanksPresenter {
        // The result comes back untyped, so it is cast to BanksPresenter.
        return activity.getPresenter("BanksActivityPresenter") {
            BanksPresenter(bankManager, aclManager)
        } as BanksPresenter
    }
}
