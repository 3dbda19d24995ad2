/*
 * Dagger component that injects BanksActivity from BanksModule and an activity holder, drawing
 * other bindings from the app component. Its builder takes these three inputs before build.
 */
package com.velrivex.invest.ui.banks.list

import com.velrivex.invest.component.ActivityGraph
import com.velrivex.invest.component.AppComponent
import com.velrivex.invest.di.module.ActivityHolder
import dagger.Component

@Component(
        modules = [BanksModule::class, ActivityHolder::class],
        dependencies = [AppComponent::class]
)
interface BanksComponent : ActivityGraph {

    fun inject(activity: BanksActivity)

    @Suppress("unused")
    @Component.Builder
    interface Builder {

        fun build(): BanksComponent

        fun appComponent(appComponent: AppComponent): Builder

        fun banksModule(module: BanksModule): Builder

        fun activityHolder(module: ActivityHolder): Builder

    }
}
