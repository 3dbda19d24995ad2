/*
 * Declares the Dagger component that injects IdvActivity, taking shared bindings from AppComponent
 * and activity bindings from the ActivityHolder and IdvPresenterFactory modules.
 */
package com.velrivex.invest.ui.idv

import com.velrivex.invest.component.ActivityGraph
import com.velrivex.invest.component.AppComponent
import com.velrivex.invest.di.module.ActivityHolder
import dagger.Component

@Component(
    dependencies = arrayOf(AppComponent::class),
    modules = arrayOf(
        ActivityHolder::class,
        IdvPresenterFactory::class
    ))
interface IdvActivityComponent : ActivityGraph {
  fun inject(activity: IdvActivity)
}
