/*
 * Supplies the recurring-buy interstitial presenter. It asks the activity, typed as
 * ProfileActivity2, for a presenter under a fixed key and gives it a factory that builds one from
 * the preferences repository.
 */
package com.velrivex.invest.ui.recurring

import com.velrivex.invest.domain.model.AppPreferencesRepository
import com.velrivex.invest.ui.BaseActivity as ProfileActivity2
import com.velrivex.invest.ui.recurring.interstitial.RecurringBuyInterstitialPresenter

class RecurringBuyModule {

  fun providePresenter(
    activity: ProfileActivity2,
    preferenceManager: AppPreferencesRepository
  ): RecurringBuyInterstitialPresenter {
    // The returned object is cast, so anything stored under this key that is not this presenter
    // type throws ClassCastException.
    return activity.getPresenter("RecurringBuyInterstitialPresenter") {
      RecurringBuyInterstitialPresenter(preferenceManager)
    } as RecurringBuyInterstitialPresenter
  }
}
