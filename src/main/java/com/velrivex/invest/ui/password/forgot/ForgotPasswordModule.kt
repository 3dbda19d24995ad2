package com.velrivex.invest.ui.password.forgot

import com.velrivex.invest.domain.password.PasswordManager
import com.velrivex.invest.ui.BaseActivity
import dagger.Module
import dagger.Provides

@Module
class ForgotPasswordModule {

    @Provides
    fun providePresenter(activity: BaseActivity, passwordManager: PasswordManager): ForgotPasswordViewModel {
        // The key and factory are handed to BaseActivity.getPresenter. The cast assumes anything
        // stored under this key is a ForgotPasswordViewModel.
        return activity.getPresenter("ForgotPasswordPresenter") {
            ForgotPasswordViewModel(passwordManager)
        } as ForgotPasswordViewModel
    }

}
