/*
 * Dagger component for the edit profile screen: it builds on AppComponent, adds ActivityHolder and
 * EditProfileModule, and is stored as the activity's ActivityGraph before injecting
 * EditProfileActivity.
 */
package com.velrivex.invest.ui.profile.edit

import com.velrivex.invest.component.ActivityGraph
import com.velrivex.invest.component.AppComponent
import com.velrivex.invest.di.module.ActivityHolder
import dagger.Component

@Component(dependencies = arrayOf(AppComponent::class),
        modules = arrayOf(
                ActivityHolder::class,
                EditProfileModule::class))
interface EditProfileComponent : ActivityGraph {

    fun inject(activity: EditProfileActivity)
}
