/*
 * Dagger entry point that fills ForgotPasswordActivity's injected presenter.
 */
package com.velrivex.invest.ui.password.forgot

import com.velrivex.invest.component.ActivityGraph

interface ForgotPasswordComponent : ActivityGraph {

    fun inject(activity: ForgotPasswordActivity)

}
