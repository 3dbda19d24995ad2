/*
 * Singleton buy event with no payload; every use shares one instance.
 */
package com.velrivex.invest.ui.buy

object RecurringBuysAction : BuyEvent()
