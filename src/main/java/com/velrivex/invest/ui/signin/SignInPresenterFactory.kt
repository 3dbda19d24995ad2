package com.velrivex.invest.ui.signin

import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.ui.BaseActivity

class SignInPresenterFactory {
    /**
     * The lambda builds a presenter only when getPresenter2 invokes it. The result is cast, so the
     * key must map to a SignInPresenter.
     */
    fun createPresenter(activity: BaseActivity, sessionManager: SessionController): SignInPresenter =
        activity.getPresenter2("SignInPresenter") { SignInPresenter(sessionManager) } as SignInPresenter
}
