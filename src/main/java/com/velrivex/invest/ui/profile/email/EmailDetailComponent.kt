/*
 * Dagger component that builds on AppComponent plus the ActivityHolder and
 * EmailDetailPresenterProvider modules, and injects the presenter into EmailDetailActivity.
 */
package com.velrivex.invest.ui.profile.email

import com.velrivex.invest.component.ActivityGraph
import com.velrivex.invest.component.AppComponent
import com.velrivex.invest.di.module.ActivityHolder
import dagger.Component

@Component(
    dependencies = [
        AppComponent::class
    ],
    modules = [
        ActivityHolder::class,
        EmailDetailPresenterProvider::class
    ]
)
interface EmailDetailComponent : ActivityGraph {
    fun inject(activity: EmailDetailActivity)
}
