/*
 * Activity-graph component that binds a LockScreenActivity.
 */
package com.velrivex.invest.ui.lock

import com.velrivex.invest.component.ActivityGraph

interface LockScreenView : ActivityGraph {
    fun bindActivity(lockScreenActivity: LockScreenActivity)
}
