package com.velrivex.invest.ui.password.change

import com.velrivex.invest.domain.password.PasswordManager
import com.velrivex.invest.ui.ProfileActivity2

class ChangePasswordPresenterFactory {
    fun createPresenter(activity: ProfileActivity2, passwordManager: PasswordManager): ChangePasswordPresenter {
        // The key must stay unique to this presenter, since whatever is stored under it is cast
        // below.
        val key = "ChangePasswordPresenter"
        val presenter = activity.getPresenter2(key) {
            return@getPresenter2 ChangePasswordPresenter(passwordManager)
        }

        return presenter as ChangePasswordPresenter
    }
}
