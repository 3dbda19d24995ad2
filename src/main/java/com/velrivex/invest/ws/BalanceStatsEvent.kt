/*
 * Marks balance statistics updates, tagged with the event name "stats_balance".
 */
package com.velrivex.invest.ws

class BalanceStatsEvent : CustomerChannelEvent() {
    val event: String = "stats_balance"
}
