/*
 * Dagger component scoped to the maintenance screen; it draws app-wide bindings from AppComponent,
 * receives the activity through ActivityHolder, and injects MaintenanceModeActivity.
 */
package com.velrivex.invest.ui.maintenance

import com.velrivex.invest.component.ActivityGraph
import com.velrivex.invest.component.AppComponent
import com.velrivex.invest.di.module.ActivityHolder
import dagger.Component

@MaintenanceScope
@Component(
    dependencies = [(AppComponent::class)],
    modules = [(ActivityHolder::class), (MaintenanceModeModule::class)]
)
interface MaintenanceModeComponent : ActivityGraph {

    // Injection methods
    fun inject(activity: MaintenanceModeActivity)
}
