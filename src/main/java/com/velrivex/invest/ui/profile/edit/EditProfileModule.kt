/*
 * Supplies the screen's ProfileEditViewModel through BaseActivity.getPresenter under a fixed key,
 * and passes a local factory that builds a new one from CustomerManager.
 */
package com.velrivex.invest.ui.profile.edit

import com.velrivex.invest.domain.customers.CustomerManager
import com.velrivex.invest.ui.BaseActivity
import dagger.Module
import dagger.Provides

@Module
class EditProfileModule {

    @Provides
    fun providePresenter(activity: BaseActivity,
                         customerManager: CustomerManager): ProfileEditViewModel {

        fun createPresenter(): ProfileEditViewModel {
            return ProfileEditViewModel(customerManager)
        }

        // The key string and the cast both have to match what was stored under this key.
        return activity.getPresenter(
                "EditProfileActivityPresenter", ::createPresenter) as ProfileEditViewModel
    }
}
