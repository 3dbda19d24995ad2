/*
 * Provides AddCardPresenter through BaseActivity.getPresenter under a fixed key. It passes a
 * default lambda that builds a presenter from the netverify secret preference.
 */
package com.velrivex.invest.ui.card

import com.velrivex.invest.domain.model.StringPreference
import com.velrivex.invest.ui.BaseActivity
import dagger.Module
import dagger.Provides

@Module
class AddCardPresenterFactory(private val activity: BaseActivity) {
    @Provides
    fun createPresenter(activity: BaseActivity, netverifySecret: StringPreference): AddCardPresenter {
        return activity.getPresenter("AddCardActivityPresenter", default = { AddCardPresenter(netverifySecret)}) as AddCardPresenter
    }
}
