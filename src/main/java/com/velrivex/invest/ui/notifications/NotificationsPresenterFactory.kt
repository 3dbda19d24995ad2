/*
 * Gets the notifications presenter from the activity's getPresenter under a fixed key, passing a
 * lambda that builds one.
 */
package com.velrivex.invest.ui.notifications

import com.velrivex.invest.ui.BaseActivity

class NotificationsPresenterFactory {

    fun providePresenter(activity: BaseActivity): NotificationsPresenter = activity.getPresenter(
        "NotificationsPresenter"
    ) {
        NotificationsPresenter()
    } as NotificationsPresenter
}
