/*
 * Marks exchange rate updates on the rates channel, tagged "rates".
 */
package com.velrivex.invest.ws

class RateEvent : RatesChannelEvent() {
    val event: String = "rates"
}
