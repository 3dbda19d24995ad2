/*
 * Outcomes of deleting a recurring order: stateless loading and cancelled singletons, and an error
 * with title, detail and an index that defaults to 0.
 */
package com.velrivex.invest.domain.actions

sealed class DeleteRecurringOrderResult {

    object DeleteRecurringOrderLoading : DeleteRecurringOrderResult()

    object DeleteRecurringOrderCancelled : DeleteRecurringOrderResult()

    data class Error(
        val title: String,
        val detail: String,
        val index: Int = 0
    ) :
        DeleteRecurringOrderResult()
}
