/*
 * Declares injection of CollectionBuyActivity as part of the activity graph.
 */
package com.velrivex.invest.ui.collections

import com.velrivex.invest.component.ActivityGraph

interface CollectionBuyComponent : ActivityGraph {
    fun inject(activity: CollectionBuyActivity)
}
