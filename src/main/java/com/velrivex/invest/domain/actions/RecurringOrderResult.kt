package com.velrivex.invest.domain.actions

import com.velrivex.invest.domain.models.RecurringOrderItem

/**
 * Outcome of a recurring order update: the updated item, an error with title and detail, or Empty
 * when nothing came back.
 */
sealed class RecurringOrderResult {

    data class Success(val updatedOrder: RecurringOrderItem) : RecurringOrderResult()

    data class Error(val title: String, val detail: String) : RecurringOrderResult()

    object Empty : RecurringOrderResult()
}
