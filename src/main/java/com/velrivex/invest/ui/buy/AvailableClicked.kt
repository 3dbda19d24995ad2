package com.velrivex.invest.ui.buy

/**
 * Sent by a tap on the available balance or funding source row.
 */
class AvailableClicked : BuyEvent()
