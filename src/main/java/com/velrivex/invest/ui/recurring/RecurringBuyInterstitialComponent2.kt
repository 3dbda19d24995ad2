/*
 * Declares an activity graph that injects dependencies into RecurringBuyInterstitialActivity.
 */
package com.velrivex.invest.ui.recurring

import com.velrivex.invest.component.ActivityGraph
import com.velrivex.invest.ui.recurring.interstitial.RecurringBuyInterstitialActivity

interface RecurringBuyInterstitialComponent2 : ActivityGraph {

  fun inject(activity: RecurringBuyInterstitialActivity)
}
