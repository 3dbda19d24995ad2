/*
 * Gets the change-password presenter from the activity under a fixed key, passing a lambda that
 * builds one; the cast throws if that key holds another type.
 */
package com.velrivex.invest.ui.password.change

import com.velrivex.invest.domain.password.PasswordManager
import com.velrivex.invest.ui.BaseActivity

class ChangePasswordPresenterFactory {
    fun createPresenter(activity: BaseActivity, passwordManager: PasswordManager): ChangePasswordPresenter {
        val key = "ChangePasswordPresenter"
        val presenter = activity.getPresenter(key) {
            return@getPresenter ChangePasswordPresenter(passwordManager)
        }

        return presenter as ChangePasswordPresenter
    }
}
