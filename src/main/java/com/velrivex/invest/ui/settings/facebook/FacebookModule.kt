/*
 * Provides the presenter by asking the activity for one under a fixed key, passing a factory that
 * builds it from the identity manager.
 */
package com.velrivex.invest.ui.settings.facebook

import com.velrivex.invest.domain.identity.IdentityManager
import com.velrivex.invest.ui.BaseActivity
import dagger.Module
import dagger.Provides

@Module
class FacebookModule {

  @Provides
  fun providePresenter(activity: BaseActivity, identityManager: IdentityManager): FacebookPresenter {
    return activity.getPresenter("FacebookPresenter") { FacebookPresenter(identityManager) } as FacebookPresenter
  }
}
