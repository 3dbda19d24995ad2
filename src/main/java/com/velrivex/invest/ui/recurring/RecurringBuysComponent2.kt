/*
 * Declares an activity graph that injects dependencies into RecurringBuysActivity.
 */
package com.velrivex.invest.ui.recurring

import com.velrivex.invest.component.ActivityGraph

interface RecurringBuysComponent2 : ActivityGraph {

  fun inject(activity: RecurringBuysActivity)
}
