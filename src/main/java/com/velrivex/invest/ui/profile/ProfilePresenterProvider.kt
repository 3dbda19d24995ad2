/*
 * Asks the activity for the presenter kept under the key "ProfileActivityPresenter". The lambda
 * supplies a new one built from the two managers, and the result is cast to ProfilePresenter.
 */
package com.velrivex.invest.ui.profile

import com.velrivex.invest.domain.customers.CustomerManager
import com.velrivex.invest.domain.identity.IdentityManager
import com.velrivex.invest.ui.BaseActivity

class ProfilePresenterProvider {

    fun providePresenter(activity: BaseActivity, customerManager: CustomerManager, identityManager: IdentityManager) : ProfilePresenter {
        return activity.getPresenter("ProfileActivityPresenter") {
            ProfilePresenter(customerManager, identityManager)
        } as ProfilePresenter
    }
}
