/*
 * Declares the injection entry point for RecurringBuyDetailsActivity within the activity graph.
 */
package com.velrivex.invest.ui.recurring

import com.velrivex.invest.component.ActivityGraph

interface RecurringBuyDetailsComponent : ActivityGraph {
    fun inject(activity: RecurringBuyDetailsActivity)
}
