/*
 * Declares the injection graph that fills MarketDetailActivity's injected fields.
 */
package com.velrivex.invest.ui.markets.details

import com.velrivex.invest.component.ActivityGraph

interface MarketDetailComponent : ActivityGraph {
    fun inject(activity: MarketDetailActivity)
}
