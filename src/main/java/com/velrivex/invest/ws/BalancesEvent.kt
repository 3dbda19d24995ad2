/*
 * Marks balance updates on the customer channel, tagged with "balance".
 */
package com.velrivex.invest.ws

class BalancesEvent : CustomerChannelEvent() {
    val event: String = "balance"
}
