/*
 * Wallet send listener with an empty onSend, so sends take no action.
 */
package com.velrivex.invest.ui.main

import com.velrivex.invest.ui.portfolio.summary.WalletView

class NoOpWalletActionListener : WalletView.SendListener {
    override fun onSend() {
    }
}
