package com.velrivex.invest.ui.profile.email

import com.velrivex.invest.domain.identity.IdentityManager
import com.velrivex.invest.ui.BaseActivity
import dagger.Module
import dagger.Provides

@Module
class EmailDetailPresenterProvider(private val emailId: String) {

    @Provides
    fun createPresenter(
        activity: BaseActivity,
        identityManager: IdentityManager
    ): EmailIdentityPresenter {
        // getPresenter receives the key "EmailDetailsPresenter" and a factory. The cast is needed
        // because its result is not typed as EmailIdentityPresenter.
        return activity.getPresenter("EmailDetailsPresenter") {
            EmailIdentityPresenter(identityManager, emailId)
        } as EmailIdentityPresenter
    }
}
