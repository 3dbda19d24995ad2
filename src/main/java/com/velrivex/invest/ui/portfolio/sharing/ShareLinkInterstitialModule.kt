/*
 * Provides the share-link presenter by asking the activity for one under a fixed key, with a
 * factory that builds it.
 */
package com.velrivex.invest.ui.portfolio.sharing

import com.velrivex.invest.domain.customers.CustomerManager
import com.velrivex.invest.domain.model.StringPreference
import com.velrivex.invest.ui.BaseActivity
import dagger.Provides

class ShareLinkInterstitialModule {

  @Provides
  fun presenter(
      activity: BaseActivity,
      customerManager: CustomerManager,
      shareLink: StringPreference): ShareLinkInterstitialPresenter {
    // The cast throws if the activity returns an object of another type for this key.
    return activity.getPresenter("ShareLinkInterstitialPresenter") {
      ShareLinkInterstitialPresenter(customerManager, shareLink)
    } as ShareLinkInterstitialPresenter
  }
}
