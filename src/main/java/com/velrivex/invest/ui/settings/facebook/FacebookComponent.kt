/*
 * Activity-scoped Dagger component that takes shared bindings from the app component, adds
 * FacebookModule and ActivityHolder, and injects FacebookActivity.
 */
package com.velrivex.invest.ui.settings.facebook

import com.velrivex.invest.component.ActivityGraph
import com.velrivex.invest.component.AppComponent
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.di.scope.ActivityScope
import dagger.Component

@ActivityScope
@Component(
  dependencies = [AppComponent::class],
  modules = [FacebookModule::class, ActivityHolder::class]
)
interface FacebookComponent : ActivityGraph {
  fun inject(activity: FacebookActivity)
}
