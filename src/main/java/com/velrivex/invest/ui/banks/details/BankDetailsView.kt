/*
 * Declares a graph that is attached to a BankDetailsActivity.
 */
package com.velrivex.invest.ui.banks.details

import com.velrivex.invest.component.ActivityGraph

interface BankDetailsView : ActivityGraph {
    fun attachActivity(activity: BankDetailsActivity)
}
