/*
 * Set-primary screen's graph; onCreate calls bind with the activity right after building it.
 */
package com.velrivex.invest.ui.profile.email.primary

import com.velrivex.invest.component.ActivityGraph

interface SetPrimaryEmailView: ActivityGraph {
    fun bind(activity: SetPrimaryEmailActivity)
}
