/*
 * Activity graph exposing injection of dependencies into the set-PIN activity.
 */
package com.velrivex.invest.ui.settings.lock

import com.velrivex.invest.component.ActivityGraph

interface SetPinInjector : ActivityGraph {

    fun inject(setPinActivity: SetPinActivity)
}
