/*
 * Dagger component that injects the statements activity, with dependencies from the app component
 * and from the activity holder and statements modules.
 */
package com.velrivex.invest.ui.taxes

import com.velrivex.invest.component.ActivityGraph
import com.velrivex.invest.component.AppComponent
import com.velrivex.invest.di.module.ActivityHolder
import dagger.Component

@Component(dependencies = [(AppComponent::class)],
        modules = [(ActivityHolder::class), (RequestStatementsModule::class)])
interface RequestStatementsComponent : ActivityGraph {
    fun inject(activity: RequestStatementsActivity)
}
