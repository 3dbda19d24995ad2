/*
 * Dagger component that injects the change-password activity's dependencies.
 */
package com.velrivex.invest.ui.password.change

import com.velrivex.invest.component.ActivityGraph

interface ChangePasswordComponent : ActivityGraph {
    fun inject(activity: ChangePasswordActivity)
}
