/*
 * Provides the screen's store by asking the activity for one under a fixed key, with a factory
 * that builds it from the currency and rate repositories.
 */
package com.velrivex.invest.ui.meetthenewcoins

import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.rates2.RateRepository
import com.velrivex.invest.ui.BaseActivity
import com.velrivex.invest.ui.meetthenewcoins.MeetTheNewCoinsStore as MeetTheNewCoinsPresenter

import dagger.Module
import dagger.Provides

@Module
internal class PresenterModule {
    @Provides
    fun providePresenter(
            activity: BaseActivity,
            currencyManager: CurrencyRepository,
            rateManager: RateRepository
    ): MeetTheNewCoinsPresenter {
        // The result is cast, so if getPresenter returns any other type the call throws
        // ClassCastException.
        return activity.getPresenter("MeetTheNewCoinsPresenter") {
            MeetTheNewCoinsPresenter(currencyManager, rateManager)
        } as MeetTheNewCoinsPresenter
    }
}
