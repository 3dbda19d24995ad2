/*
 * Immutable screen state whose defaults are an empty list with no deletion running. The reducer
 * changes it only through copy, and deletionError holds the last failed delete until a cancel or
 * reset clears it.
 */
package com.velrivex.invest.ui.recurring

import com.velrivex.invest.domain.actions.DeleteRecurringOrderResult
import com.velrivex.invest.domain.models.RecurringOrderItem

data class RecurringBuysViewModel(val orders: List<RecurringOrderItem> = emptyList(),
                                  val deletionInProgress: Boolean = false,
                                  val deletionError: DeleteRecurringOrderResult.Error? = null)
