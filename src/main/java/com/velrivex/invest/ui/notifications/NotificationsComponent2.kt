package com.velrivex.invest.ui.notifications

import com.velrivex.invest.component.ActivityGraph
import dagger.Component

/**
 * AppComponent must be passed to the builder. NotificationsModule supplies this screen's bindings.
 */
@Component(modules = arrayOf(
        NotificationsModule::class
), dependencies = arrayOf(
        AppComponent::class
))
@ActivityScope
interface NotificationsComponent : ActivityGraph {

    fun inject(activity: NotificationsActivity)
}
