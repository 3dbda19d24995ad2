/*
 * Declares the dependency graph that injects SettingsActivity.
 */
package com.velrivex.invest.ui.settings

import com.velrivex.invest.component.ActivityGraph

interface SettingsComponent : ActivityGraph {
    fun inject(inject: SettingsActivity)
}
