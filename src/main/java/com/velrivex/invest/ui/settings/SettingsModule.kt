package com.velrivex.invest.ui.settings

import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.domain.customers.CustomerManager
import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.domain.reports.AppVersionChecker
import com.velrivex.invest.ui.BaseActivity
import dagger.Module
import dagger.Provides

@Module class SettingsModule {

    @Provides fun providePresenter(
        activity: BaseActivity,
        sessionManager: SessionController,
        versionManager: AppVersionChecker,
        bankManager: BankEpics,
        orderManager: OrderManager,
        customerManager: CustomerManager
    ): SettingsViewModel {
        // The lambda only builds the presenter. This key must not be shared with any other
        // presenter type, because the result is cast to SettingsViewModel.
        return activity.getPresenter("SettingsPresenter") {
            SettingsViewModel(sessionManager, versionManager, bankManager, orderManager, customerManager)
        } as SettingsViewModel
    }
}
