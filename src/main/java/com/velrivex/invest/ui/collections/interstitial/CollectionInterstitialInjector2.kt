/*
 * Declares an activity-graph component that injects dependencies into
 * CollectionInterstitialActivity.
 */
package com.velrivex.invest.ui.collections.interstitial

import com.velrivex.invest.component.ActivityGraph

interface CollectionInterstitialInjector2 : ActivityGraph {
    fun inject(activity: CollectionInterstitialActivity)
}
