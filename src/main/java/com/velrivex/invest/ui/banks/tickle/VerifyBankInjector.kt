/*
 * Declares the graph hook that injects dependencies into VerifyBankActivity.
 */
package com.velrivex.invest.ui.banks.tickle

import com.velrivex.invest.component.ActivityGraph

interface VerifyBankInjector : ActivityGraph {
    fun inject(verifyBankActivity: VerifyBankActivity)
}
