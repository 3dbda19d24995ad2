/*
 * Singleton buy event; every emission shares one instance, so equality checks always match.
 */
package com.velrivex.invest.ui.buy

object DismissEvent : BuyEvent()
