/*
 * Declares the graph hook that injects dependencies into AddAchBankActivity.
 */
package com.velrivex.invest.ui.banks.tickle

import com.velrivex.invest.component.ActivityGraph

interface AddAchBankInjector2 : ActivityGraph {
    fun inject(addAchBankActivity: AddAchBankActivity)
}
