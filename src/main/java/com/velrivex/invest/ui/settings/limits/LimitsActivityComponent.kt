package com.velrivex.invest.ui.settings.limits

import com.velrivex.invest.component.ActivityGraph
import com.velrivex.invest.component.AppComponent
import com.velrivex.invest.di.module.ActivityHolder
import com.velrivex.invest.di.scope.ActivityScope
import dagger.Component

/**
 * LimitsModule's inputs, CurrencyRepository and LimitsProvider, must come from AppComponent or
 * ActivityHolder.
 */
@ActivityScope
@Component(
  dependencies = [AppComponent::class],
  modules = [LimitsModule::class, ActivityHolder::class]
)
interface LimitsActivityComponent : ActivityGraph {
  fun inject(activity: LimitsActivity)
}
