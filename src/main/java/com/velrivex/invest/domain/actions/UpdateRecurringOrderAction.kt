package com.velrivex.invest.domain.actions

import com.velrivex.invest.domain.models.RecurringOrderStatus

/**
 * Asks to move a recurring order to newStatus; source may be null when no origin is given.
 */
data class UpdateRecurringOrderAction(
    val recurringOrderId: String,
    val newStatus: RecurringOrderStatus,
    val source: RecurringOrderSource?
)
