/*
 * Declares order operations that all take a Session and return an RxJava Single of Result, so
 * success and failure reach the caller as one value. They cover recurring orders (listing,
 * fetching one, updating status, creating, deleting and listing their transactions), single buys
 * and sells between two currencies for a fiat amount, and confirming either an order or a
 * collection buy against a numeric quote id.
 */
package com.velrivex.invest.domain.order.service

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.actions.CollectionBuyOrder
import com.velrivex.invest.domain.actions.RecurringOrderSource
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.models.Order
import com.velrivex.invest.domain.models.RecurringOrder
import com.velrivex.invest.domain.models.RecurringOrderStatus
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.transactions.model.ServiceTransaction

import io.reactivex.Single

interface OrderService {

    /**
     * serviceType is nullable, so a caller may list recurring orders without giving one.
     */
    fun getRecurringOrders(session: Session, serviceType: String?): Single<Result<List<RecurringOrder>>>

    fun getRecurringOrder(session: Session, id: String): Single<Result<RecurringOrder>>

    fun updateRecurringOrder(session: Session, id: String, status: RecurringOrderStatus, source: RecurringOrderSource?): Single<Result<RecurringOrder>>

    /**
     * Both dayOfWeek and dayOfMonth are nullable, so a caller may leave either out when creating
     * the schedule.
     */
    fun createRecurringOrder(session: Session, fiatAccountId: String, toPurchase: String, from: Money, frequency: String, dayOfWeek: Int?, dayOfMonth: Int?, currencyType: String): Single<Result<RecurringOrder>>

    fun deleteRecurringOrder(session: Session, id: String): Single<Result<Any>>

    fun getRecurringOrderTransactions(session: Session, accountId: String): Single<Result<List<ServiceTransaction>>>

    fun buy(session: Session, fromCurrency: Currency2, toCurrency: Currency2, fiatAmount: Money): Single<Result<Order>>

    fun confirmCollectionBuy(session: Session, productIds: List<String>, collectionQuoteId: Long, paymentMethodId: String): Single<Result<List<CollectionBuyOrder>>>

    fun sell(session: Session, fromCurrency: Currency2, toCurrency: Currency2, fiatAmount: Money): Single<Result<Order>>

    /**
     * quoteId is a Long, the same type confirmCollectionBuy takes as collectionQuoteId.
     */
    fun confirm(session: Session, order: Order, quoteId: Long): Single<Result<Order>>
}
