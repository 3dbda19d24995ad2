/*
 * Gets the lock settings presenter from the activity under a fixed tag, handing getPresenter a
 * lambda that builds one from the given LockScreenManager.
 */
package com.velrivex.invest.ui.settings.lock

import com.velrivex.invest.domain.balances.LockScreenManager
import com.velrivex.invest.ui.BaseActivity

class LockSettingPresenterFactory {

    /**
     * The result is cast to LockSettingPresenter, so whatever getPresenter returns under this tag
     * must be one, or the cast throws.
     */
    fun providePresenter(activity: BaseActivity,
                         lockManager: LockScreenManager) =
        activity.getPresenter(PRESENTER_TAG) {
            LockSettingPresenter( lockManager )
        } as LockSettingPresenter

    companion object {
        private const val PRESENTER_TAG = "LockSettingPresenter"
    }
}
