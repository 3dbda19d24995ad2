/*
 * Represents one collection buy order; isQuote is true only when its type string equals "quote".
 */
package com.velrivex.invest.domain.actions

data class CollectionBuyOrder(
    private val type: String,
    val quoteId: String,
    val transactionId: String? = null
) {
    fun isQuote(): Boolean = type == "quote"
}
