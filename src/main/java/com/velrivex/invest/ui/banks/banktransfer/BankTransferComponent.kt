/*
 * Extends ActivityGraph with an inject entry point for BankTransferActivity.
 */
package com.velrivex.invest.ui.banks.banktransfer

import com.velrivex.invest.component.ActivityGraph

interface BankTransferComponent : ActivityGraph {
    fun inject(activity: BankTransferActivity)
}
