/*
 * Dagger module that keeps the Facebook access token and uses it with the injected
 * SessionController to build a FacebookAuthPresenter.
 */
package com.velrivex.invest.ui.facebook

import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.ui.BaseActivity
import com.facebook.AccessToken
import dagger.Module
import dagger.Provides

@Module
class FacebookAuthPresenterProvider(private val accessToken: AccessToken) {

  @Provides
  fun obtainPresenter(
    activity: BaseActivity,
    sessionManager: SessionController
  ): FacebookAuthPresenter = activity.getPresenter("FacebookAuthPresenter") {
    FacebookAuthPresenter(
      accessToken = accessToken,
      sessionManager = sessionManager
    )
  } as FacebookAuthPresenter
}
