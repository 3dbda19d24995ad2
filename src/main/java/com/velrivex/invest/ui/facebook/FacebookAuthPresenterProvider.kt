package com.velrivex.invest.ui.facebook

import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.ui.BaseActivity
import com.facebook.AccessToken

/**
 * Keeps the Facebook token so the presenter can be created with it on first request.
 */
class FacebookAuthPresenterProvider(private val accessToken: AccessToken) {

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
