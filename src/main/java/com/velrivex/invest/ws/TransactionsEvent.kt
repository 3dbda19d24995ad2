/*
 * Marks transaction list updates on the customer channel, tagged "transactions".
 */
package com.velrivex.invest.ws

class TransactionsEvent : CustomerChannelEvent() {
    val event: String = "transactions"
}
