/*
 * Activity-level graph that has a single injection point, for ProfileActivity.
 */
package com.velrivex.invest.ui.profile

import com.velrivex.invest.component.ActivityGraph

interface ProfileComponent : ActivityGraph {

    fun inject(activity: ProfileActivity)
}
