/*
 * Dagger component, in activity scope, that combines NotificationsPresenterFactory with bindings
 * exposed by AppComponent and injects NotificationsActivity.
 */
package com.velrivex.invest.ui.notifications

import com.velrivex.invest.component.ActivityGraph
import com.velrivex.invest.component.AppComponent
import com.velrivex.invest.di.scope.ActivityScope
import dagger.Component

@Component(modules = arrayOf(
        NotificationsPresenterFactory::class
), dependencies = arrayOf(
        AppComponent::class
))
@ActivityScope
interface NotificationsComponent2 : ActivityGraph {

    fun inject(activity: NotificationsActivity)
}
