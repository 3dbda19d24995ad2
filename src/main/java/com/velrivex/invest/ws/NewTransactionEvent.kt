package com.velrivex.invest.ws

/**
 * Marks a single new transaction on the customer channel, tagged "new_transaction".
 */
class NewTransactionEvent : CustomerChannelEvent() {
    val event: String = "new_transaction"
}
