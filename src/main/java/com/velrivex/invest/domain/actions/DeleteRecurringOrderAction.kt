/*
 * Names the recurring order to delete by its id alone.
 */
package com.velrivex.invest.domain.actions

data class DeleteRecurringOrderAction(
    val recurringOrderId: String,
)
