package com.velrivex.invest.domain.actions

/**
 * Same cases as CollectionOrdersState without Idle: orders found, none found, or an error with
 * title and detail.
 */
sealed class OrderListResult {
    data class Success(val orders: List<CollectionBuyOrder>) : OrderListResult()
    object Empty : OrderListResult()
    data class Error(val title: String, val detail: String) : OrderListResult()
}
