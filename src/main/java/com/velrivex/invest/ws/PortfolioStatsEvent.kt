/*
 * Marks portfolio statistics updates, tagged with the event name "stats_portfolio".
 */
package com.velrivex.invest.ws

class PortfolioStatsEvent : CustomerChannelEvent() {
    val event: String = "stats_portfolio"
}
