/*
 * A single shared event signalling that the buy flow was dismissed.
 */
package com.velrivex.invest.ui.buy

object BuyDismissedState : BuyEvent()
