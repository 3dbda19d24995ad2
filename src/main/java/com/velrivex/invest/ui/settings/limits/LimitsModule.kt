/*
 * Provides the limits presenter by asking the activity for one under a fixed key, passing a
 * factory that builds it from the currency repository and the limits provider. The cast fails if
 * that key holds another type.
 */
package com.velrivex.invest.ui.settings.limits

import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.limits.LimitsProvider
import com.velrivex.invest.ui.BaseActivity
import dagger.Module
import dagger.Provides

@Module
class LimitsModule {
  @Provides
  fun providePresenter(activity: BaseActivity,
                       currencyManager: CurrencyRepository,
                       limitsManager: LimitsProvider): LimitsViewModel {

    return activity.getPresenter("LimitsActivityPresenter") {
      LimitsViewModel(currencyManager, limitsManager)
    } as LimitsViewModel
  }
}
