/*
 * Obtains the email-verification presenter from the activity's getPresenter under a fixed key. It
 * passes a lambda that builds a new presenter from the two managers. The result is cast, which
 * throws ClassCastException if another type comes back.
 */
package com.velrivex.invest.ui.onboarding.email

import com.velrivex.invest.domain.customers.CustomerManager as CustomerEffects
import com.velrivex.invest.domain.identity.IdentityManager
import com.velrivex.invest.ui.BaseActivity

class EmailVerificationPresenterFactory {
    fun createPresenter(
        activity: BaseActivity,
        customerManager: CustomerEffects,
        identityManager: IdentityManager
    ) =
        activity.getPresenter("EmailVerificationPresenter") {
            EmailVerificationPresenter(customerManager, identityManager)
        } as EmailVerificationPresenter
}
