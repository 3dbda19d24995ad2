/*
 * Dagger component for the nickname screen: combines UpdateBankNicknameModule with AppComponent
 * and ActivityHolder dependencies and injects the activity's fields.
 */
package com.velrivex.invest.ui.banks.nickname

import com.velrivex.invest.component.AppComponent
import com.velrivex.invest.component.ActivityGraph
import com.velrivex.invest.di.module.ActivityHolder
import dagger.Component

@Component(modules = [UpdateBankNicknameModule::class], dependencies = [AppComponent::class, ActivityHolder::class])
interface UpdateBankNicknameComponent : ActivityGraph {
    fun inject(activity: UpdateBankNicknameActivity)
}
