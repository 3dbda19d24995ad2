package com.velrivex.invest.ui.buy

/**
 * Emitted when no final transaction status arrived in time. Like TransactionChanged, it is no
 * BuyEvent or UiEvent.
 */
object TransactionTimeout
