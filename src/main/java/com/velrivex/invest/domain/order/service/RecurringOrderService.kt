package com.velrivex.invest.domain.order.service

import com.velrivex.invest.domain.models.RecurringOrder

import io.reactivex.Flowable
import io.reactivex.b_2

/**
 * Fetching is keyed by entityId, while cancelling uses bare order ids and takes no session.
 */
interface RecurringOrderService {

    fun fetchRecurringOrders(entityId: String, force: Boolean): Flowable<List<RecurringOrder>>

    fun saveRecurringOrder(recurringOrder: RecurringOrder): b_2

    fun saveRecurringOrders(recurringOrders: List<RecurringOrder>): b_2

    fun clearRecurringOrders(): b_2

    fun cancelRecurringOrders(recurringOrderIds: List<String>): b_2

    fun cancelRecurringOrder(recurringOrderId: String): b_2

}
