/*
 * Asks the activity for the presenter stored under "MfaPresenter", supplying a builder that
 * constructs it with the given SessionController, then casts the result.
 */
package com.velrivex.invest.ui.mfa

import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.ui.BaseActivity

class MfaPresenterFactory {
  fun createPresenter(activity: BaseActivity, sessionManager: SessionController): MfaPresenter {
    return activity.getPresenter("MfaPresenter") {
      MfaPresenter(sessionManager)
    } as MfaPresenter
  }
}
