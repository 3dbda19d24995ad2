/*
 * Dagger component that builds the Facebook sign-in graph from ActivityHolder and
 * FacebookAuthPresenterProvider on top of AppComponent, and injects FacebookAuthActivity.
 */
package com.velrivex.invest.ui.facebook

import com.velrivex.invest.component.ActivityGraph
import com.velrivex.invest.component.AppComponent
import com.velrivex.invest.di.module.ActivityHolder
import dagger.Component

@Component(
        modules = arrayOf(
                ActivityHolder::class,
                FacebookAuthPresenterProvider::class
        ),
        dependencies = arrayOf(AppComponent::class)
)
interface FacebookComponent : ActivityGraph {
    fun inject(activity: FacebookAuthActivity)
}
