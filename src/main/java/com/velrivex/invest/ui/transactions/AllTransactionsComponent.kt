/*
 * Dagger graph contract that injects AllTransactionsActivity.
 */
package com.velrivex.invest.ui.transactions

import com.velrivex.invest.component.ActivityGraph

interface AllTransactionsComponent : ActivityGraph {
    fun inject(activity: AllTransactionsActivity)
}
