/*
 * Activity-scoped Dagger component that combines ActivityModule and AddCardPresenterFactory on top
 * of AppComponent, and injects both AddCardActivity and AddCardView.
 */
package com.velrivex.invest.ui.card

import com.velrivex.invest.component.ActivityGraph
import com.velrivex.invest.component.AppComponent
import com.velrivex.invest.di.module.ActivityModule
import com.velrivex.invest.di.scope.ActivityScope
import com.velrivex.invest.ui.card.addcard.AddCardView
import dagger.Component

@ActivityScope
@Component(modules = arrayOf(ActivityModule::class, AddCardPresenterFactory::class), dependencies = arrayOf(AppComponent::class))
interface AddCardActivityComponent : ActivityGraph {
    fun injectActivity(activity: AddCardActivity)
    fun injectView(view: AddCardView)
}
