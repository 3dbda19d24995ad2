/*
 * Dagger component for the edit screen that combines the app graph, the activity module and the
 * presenter module, and injects MarketsEditActivity.
 */
package com.velrivex.invest.ui.markets.edit

import com.velrivex.invest.component.ActivityGraph
import com.velrivex.invest.component.AppComponent as AppGraph
import com.velrivex.invest.di.module.ActivityModule
import dagger.Component

@Component(
    dependencies = [AppGraph::class],
    modules = [ActivityModule::class, MarketsEditPresenterFactory::class])
interface MarketsEditActivityComponent: ActivityGraph {
    fun inject(activity: MarketsEditActivity)
}
