/*
 * Fetches the verify-email presenter from the activity under the key "VerifyEmailPresenter",
 * passing a lambda that builds it from the customer manager and router. The cast throws
 * ClassCastException if another type is returned.
 */
package com.velrivex.invest.ui.onboarding.email

import com.velrivex.invest.domain.customers.CustomerManager as CustomerEffects
import com.velrivex.invest.ui.AppRouter
import com.velrivex.invest.ui.BaseActivity

class VerifyEmailPresenterFactory {
    fun createPresenter(
        activity: BaseActivity,
        customerManager: CustomerEffects,
        interruptionManager: AppRouter
    ) =
        activity.getPresenter("VerifyEmailPresenter") {
            VerifyEmailPresenter(customerManager, interruptionManager)
        } as VerifyEmailPresenter
}
