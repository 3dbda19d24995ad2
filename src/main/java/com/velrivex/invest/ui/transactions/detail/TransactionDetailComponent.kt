/*
 * Declares injection of dependencies into the transaction detail activity.
 */
package com.velrivex.invest.ui.transactions.detail

import com.velrivex.invest.component.ActivityGraph

interface TransactionDetailComponent : ActivityGraph {

  fun inject(target: TransactionDetailActivity)
}
