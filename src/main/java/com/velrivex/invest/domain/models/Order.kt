/*
 * Trade between two amounts with a status, a side, and an optional quote and job id.
 */
package com.velrivex.invest.domain.models

data class Order(
    val id: String,
    val status: OrderStatus,
    val side: OrderSide,
    val from: Money,
    val to: Money,
    val quote: Quote? = null,
    val jobId: String? = null
) {

    /**
     * BUY receives crypto, so it comes from to. SELL gives crypto away, so it comes from from.
     */
    val cryptoCurrencyCode: String = when (side) {
        OrderSide.BUY -> to.currency
        OrderSide.SELL -> from.currency
    }

}
