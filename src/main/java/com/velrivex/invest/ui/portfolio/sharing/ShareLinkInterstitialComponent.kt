/*
 * Graph interface that injects the share-link screen's activity.
 */
package com.velrivex.invest.ui.portfolio.sharing

import com.velrivex.invest.component.ActivityGraph

interface ShareLinkInterstitialComponent : ActivityGraph {

  fun inject(activity: ShareLinkInterstitialActivity)
}
