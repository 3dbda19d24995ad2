/*
 * Gets the lock-screen presenter from the activity under the fixed key "LockScreenPresenter",
 * supplying a factory that builds one from the given managers.
 */
package com.velrivex.invest.ui.lock

import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.balances.LockScreenManager
import com.velrivex.invest.ui.BaseActivity

class LockScreenPresenterProvider {
    fun createPresenter(
            activity: BaseActivity,
            lockManager: LockScreenManager,
            sessionManager: SessionController): LockScreenPresenter {
        // Throws ClassCastException if this key holds another presenter type.
        return activity.getPresenter("LockScreenPresenter") {
            LockScreenPresenter(lockManager, sessionManager)
        } as LockScreenPresenter
    }
}
