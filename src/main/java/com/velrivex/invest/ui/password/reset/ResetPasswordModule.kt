/*
 * Provides the reset screen's presenter, binding in the token from the launch intent and asking
 * the activity for a presenter stored under a fixed key.
 */
package com.velrivex.invest.ui.password.reset

import com.velrivex.invest.domain.password.PasswordManager
import com.velrivex.invest.ui.BaseActivity
import dagger.Module
import dagger.Provides

@Module
class ResetPasswordModule(private val token: String) {

    @Provides
    fun providePresenter(activity: BaseActivity, passwordManager: PasswordManager): ResetPasswordPresenter {

        // The factory lambda captures this module's token; the cast throws ClassCastException if a
        // different type is stored under this key.
        return activity.getPresenter("ResetPasswordPresenter") {
            ResetPasswordPresenter(passwordManager, token)
        } as ResetPasswordPresenter
    }

}
