/*
 * Extends the activity graph with a hook that receives a BuyActivity.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.component.ActivityGraph

internal interface BuyActivityCallback : ActivityGraph {
    fun onBuyActivity(activity: BuyActivity)
}
