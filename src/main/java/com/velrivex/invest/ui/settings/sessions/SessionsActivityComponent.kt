/*
 * Activity-scoped Dagger component that combines ActivityHolder and SessionsModule with
 * AppComponent bindings to fill SessionsActivity's injected presenter.
 */
package com.velrivex.invest.ui.settings.sessions

import com.velrivex.invest.component.ActivityGraph
import com.velrivex.invest.component.AppComponent
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.di.scope.ActivityScope
import dagger.Component

@ActivityScope
@Component(modules = arrayOf(ActivityHolder::class, SessionsModule::class), dependencies = arrayOf(AppComponent::class))
interface SessionsActivityComponent : ActivityGraph {
  fun inject(activity: SessionsActivity)
}
