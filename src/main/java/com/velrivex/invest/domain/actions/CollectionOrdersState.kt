/*
 * Tracks collection order loading: Idle before any request, then Success with orders, Empty, or
 * Error with title and detail.
 */
package com.velrivex.invest.domain.actions

sealed class CollectionOrdersState {
    object Idle : CollectionOrdersState()
    data class Success(val orders: List<CollectionBuyOrder>) : CollectionOrdersState()
    object Empty : CollectionOrdersState()
    data class Error(val title: String, val detail: String) : CollectionOrdersState()
}
