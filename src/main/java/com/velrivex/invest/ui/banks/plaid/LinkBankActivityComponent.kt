/*
 * Dagger component in @ForActivity scope that takes shared bindings from AppComponent and adds the
 * ActivityHolder and LinkBankPresenterFactory modules, and inject fills LinkBankActivity's @Inject
 * fields.
 */
package com.velrivex.invest.ui.banks.plaid

import com.velrivex.invest.component.AppComponent
import com.velrivex.invest.component.ForActivity
import com.velrivex.invest.component.ActivityGraph
import com.velrivex.invest.di.module.ActivityHolder
import dagger.Component

@ForActivity
@Component(
        dependencies = [
            AppComponent::class
        ],
        modules = [
            ActivityHolder::class,
            LinkBankPresenterFactory::class
        ]
)
interface LinkBankActivityComponent : ActivityGraph {

    fun inject(activity: LinkBankActivity)
}
