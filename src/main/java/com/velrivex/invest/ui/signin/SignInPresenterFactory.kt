package com.velrivex.invest.ui.signin

import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.ui.BaseActivity

class SignInPresenterFactory {
    /**
     * The lambda builds a presenter only when getPresenter invokes it. The result is cast, so the
     * key must map to a SignInViewModel.
     */
    fun createPresenter(activity: BaseActivity, sessionManager: SessionController): SignInViewModel =
        activity.getPresenter("SignInPresenter") { SignInViewModel(sessionManager) } as SignInViewModel
}
