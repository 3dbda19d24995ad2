package com.velrivex.invest.domain.order.service

import com.velrivex.invest.domain.models.RecurringOrder

import io.reactivex.Flowable
import io.reactivex.Completable

/**
 * Fetching is filtered by the purchased currency, while cancelling uses bare order ids and takes no session.
 */
interface RecurringOrderService {

    fun fetchRecurringOrders(toPurchase: String?, activeOnly: Boolean): Flowable<List<RecurringOrder>>

    fun saveRecurringOrder(recurringOrder: RecurringOrder): Completable

    fun saveRecurringOrders(recurringOrders: List<RecurringOrder>): Completable

    fun clearRecurringOrders(): Completable

    fun cancelRecurringOrders(recurringOrderIds: List<String>): Completable

    fun cancelRecurringOrder(recurringOrderId: String): Completable

}
