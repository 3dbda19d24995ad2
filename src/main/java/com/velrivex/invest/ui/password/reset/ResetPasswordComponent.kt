/*
 * Dagger component for the reset screen, combining AppComponent's exposed bindings with the two
 * listed modules to inject the presenter into ResetPasswordActivity.
 */
package com.velrivex.invest.ui.password.reset

import com.velrivex.invest.component.ActivityGraph
import com.velrivex.invest.component.AppComponent
import com.velrivex.invest.di.module.ActivityHolder
import dagger.Component

@Component(
    dependencies = [AppComponent::class],
    modules = [ActivityHolder::class, ResetPasswordModule::class]
)
interface ResetPasswordComponent : ActivityGraph {

    fun inject(resetPasswordActivity: ResetPasswordActivity)

}
