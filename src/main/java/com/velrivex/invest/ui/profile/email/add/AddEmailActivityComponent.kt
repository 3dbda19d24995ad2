/*
 * Injector declaration for AddEmailActivity, usable as an ActivityGraph.
 */
package com.velrivex.invest.ui.profile.email.add

import com.velrivex.invest.component.ActivityGraph

interface AddEmailActivityComponent : ActivityGraph {
    fun inject(addEmailActivity: AddEmailActivity)
}
