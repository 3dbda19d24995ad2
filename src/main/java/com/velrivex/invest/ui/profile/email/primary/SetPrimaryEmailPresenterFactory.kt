/*
 * Builds the presenter for one identity through the activity's presenter lookup.
 */
package com.velrivex.invest.ui.profile.email.primary

import com.velrivex.invest.domain.identity.IdentityManager
import com.velrivex.invest.ui.BaseActivity

class SetPrimaryEmailPresenterFactory(private val identityId: String) {

    fun createPresenter(activity: BaseActivity, identityManager: IdentityManager): SetPrimaryEmailPresenter {
        // The lookup uses a fixed name and is given a lambda that constructs the presenter. The
        // result is then cast back.
        return activity.getPresenter("SetPrimaryEmailPresenter") {
            SetPrimaryEmailPresenter(identityManager, identityId)
        } as SetPrimaryEmailPresenter
    }
}
