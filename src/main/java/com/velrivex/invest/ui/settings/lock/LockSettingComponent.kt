/*
 * Dependency graph that supplies injected fields to LockSettingActivity.
 */
package com.velrivex.invest.ui.settings.lock

import com.velrivex.invest.component.ActivityGraph

interface LockSettingComponent : ActivityGraph {

    fun inject( activity: LockSettingActivity )
}
