/*
 * Dagger component for this screen; it combines the activity-holder and presenter modules with
 * app-wide bindings and can inject MeetTheNewCoinsActivity.
 */
package com.velrivex.invest.ui.meetthenewcoins

import com.velrivex.invest.component.ActivityGraph
import com.velrivex.invest.component.AppComponent
import com.velrivex.invest.di.module.ActivityHolder

import dagger.Component

@Component(modules = arrayOf(ActivityHolder::class, PresenterModule::class), dependencies = arrayOf(AppComponent::class))
internal interface MeetTheNewCoinsComponent2 : ActivityGraph {
    fun inject(view: MeetTheNewCoinsActivity)
}
