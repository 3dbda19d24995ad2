/*
 * Outcomes of creating a recurring order: loading and cancelled are stateless singletons, success
 * carries the created RecurringOrder, and error carries a title and detail for display.
 */
package com.velrivex.invest.domain.actions

import com.velrivex.invest.domain.models.RecurringOrder

sealed class CreateRecurringOrderResult {

    object CreateRecurringOrderLoading : CreateRecurringOrderResult()

    data class Success(
        val recurringOrder: RecurringOrder
    ) :
        CreateRecurringOrderResult()

    data class Error(
        val title: String,
        val detail: String
    ) :
        CreateRecurringOrderResult()

    object CreateRecurringOrderCancelled : CreateRecurringOrderResult()
}
