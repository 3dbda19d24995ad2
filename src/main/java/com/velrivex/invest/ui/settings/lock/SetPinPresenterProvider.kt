/*
 * Asks the activity for the presenter stored under a fixed key, passing a factory lambda that
 * builds one with the given lock manager.
 */
package com.velrivex.invest.ui.settings.lock

import com.velrivex.invest.domain.balances.LockScreenManager
import com.velrivex.invest.ui.BaseActivity

class SetPinPresenterProvider {
    fun providePresenter(
            activity: BaseActivity,
            lockManager: LockScreenManager): SetPinPresenter {

        val PRESENTER_KEY = "SetPinPresenter"
        return activity.getPresenter(PRESENTER_KEY) {
            SetPinPresenter(lockManager)
        } as SetPinPresenter
    }
}
