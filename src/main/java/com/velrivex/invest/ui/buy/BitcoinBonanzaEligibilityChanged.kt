package com.velrivex.invest.ui.buy

/**
 * Fired when the user's eligibility for the Bitcoin Bonanza changes.
 */
data class BitcoinBonanzaEligibilityChanged(val isEligibble: Boolean) : BuyEvent()
