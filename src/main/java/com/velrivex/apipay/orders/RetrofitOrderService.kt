/*
 * Implements OrderService on top of RetrofitOrderApi and a QuoteService. buy() and sell() fetch a
 * quote, wrap it in a CREATED order whose id is the quote id, and put that order in the two-minute
 * cache. confirm() sends the order request only while that cache entry exists, so buy() or sell()
 * must run first on the same instance within that window. Every other method calls one API
 * endpoint with the session token and customer id, converts a Success payload into domain models,
 * and casts any other result to ResultError. The returned Singles subscribe on the IO scheduler,
 * except the early cache-miss result from confirm().
 */
package com.velrivex.apipay.orders

import com.velrivex.apipay.orders.RecurringOrderRequest.OrderScheduleFrequency
import com.velrivex.apipay.quotes.JsonApiQuoteEntity
import com.velrivex.apipay.quotes.toEntity
import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.actions.CollectionBuyOrder
import com.velrivex.invest.domain.actions.RecurringOrderSource
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.models.Order
import com.velrivex.invest.domain.models.OrderSide
import com.velrivex.invest.domain.models.OrderStatus
import com.velrivex.invest.domain.models.RecurringOrder
import com.velrivex.invest.domain.models.RecurringOrderStatus
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.order.service.OrderService
import com.velrivex.invest.domain.transactions.model.ServiceTransaction
import com.velrivex.invest.domain.quote.QuoteService
import com.nytimes.android.external.cache3.Cache
import com.nytimes.android.external.cache3.CacheBuilder
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class RetrofitOrderService(private val api: RetrofitOrderApi, private val quoteService: QuoteService) : OrderService {
    // Orders created from quotes, kept for two minutes so that confirm() can check them
    val cache: Cache<String, Order> = CacheBuilder.newBuilder()
            .expireAfterWrite(2, TimeUnit.MINUTES)
            .build()

    /**
     * The order takes its id and its from and to currencies from the returned quote, not from the
     * arguments, and amount only reaches the quote request. Storing it under the quote id is what
     * lets a later confirm() find it.
     */
    override fun buy(session: Session, fromCurrency: Currency2, toCurrency: Currency2, amount: Money): Single<Result<Order>> =
            quoteService.getQuote(session, fromCurrency, toCurrency, amount)
                    .map {
                        if (it is Success) {
                            val order = Order(it.value.id, OrderStatus.CREATED, OrderSide.BUY, it.value.from, it.value.to, it.value)
                            cache.put(order.id, order)
                            Success(order)
                        } else it as ResultError
                    }
                    .subscribeOn(Schedulers.io())

    /**
     * Same as buy() except for OrderSide.SELL. Both write to the same cache, so a later put with
     * the same quote id replaces the earlier entry.
     */
    override fun sell(session: Session, fromCurrency: Currency2, toCurrency: Currency2, amount: Money): Single<Result<Order>> =
            quoteService.getQuote(session, fromCurrency, toCurrency, amount)
                    .map {
                        if (it is Success) {
                            val order = Order(it.value.id, OrderStatus.CREATED, OrderSide.SELL, it.value.from, it.value.to, it.value)
                            cache.put(order.id, order)
                            Success(order)
                        } else it as ResultError
                    }
                    .subscribeOn(Schedulers.io())

    override fun confirm(session: Session, order: Order, timestamp: Long): Single<Result<Order>> {
        // A miss returns ResultError at once without calling the API, for example on a confirm()
        // more than two minutes after buy() or for an order this instance never cached. This
        // Single is not moved to the IO scheduler.
        if (cache.getIfPresent(order.id) == null) return Single.just(ResultError())

        // Only the id is checked against the cache; the quote sent comes from the passed order,
        // not the cached copy. If that quote is null, this throws before any Single is returned.
        val quote = order.quote!!.toEntity()
        val request = OrderRequest(quote)
        return api.order(session.token, session.customerId, session.customerId, timestamp, request)
                .map {
                    if (it is Success) {
                        // The status stays CREATED. The local id remains the quote id, and the id
                        // returned by the API is stored as jobId.
                        Success(order.copy(status = OrderStatus.CREATED, jobId = it.value.id))
                    } else it as ResultError
                }
                .subscribeOn(Schedulers.io())
    }

    override fun confirmCollectionBuy(session: Session,
                                      quoteIds: List<String>,
                                      timestamp: Long,
                                      collectionKey: String): Single<Result<List<CollectionBuyOrder>>> {

        val request = MultiOrdersRequest(quoteIds, collectionKey)
        return api.collectionBuyOrder(session.token, session.customerId, session.customerId, timestamp, request).map {
            if (it is Success) {
                // Each payload entry becomes a CollectionBuyOrder by its runtime type: a quote
                // entity gives type and id only, a multi-order entity also carries its quoteId.
                // Entries of any other type are silently dropped, so the result can be shorter
                // than quoteIds.
                val result = it.value.mapNotNull { it ->
                    when (it) {
                        is JsonApiQuoteEntity -> CollectionBuyOrder(it.type, it.id)
                        is MultiOrderEntity -> CollectionBuyOrder(it.type, it.quoteId, it.id)
                        else -> null
                    }
                }
                Success(result)
            } else it as ResultError
        }
                .subscribeOn(Schedulers.io())
    }

    override fun getRecurringOrders(session: Session,
                                    serviceType: String?): Single<Result<List<RecurringOrder>>> {
        return api.getRecurringOrders(
                session.token,
                session.customerId,
                session.customerId,
                serviceType)
                .map {
                    if (it is Success) {
                        // Entries whose conversion returns null are dropped, so one bad entry
                        // shortens the list instead of failing the whole call.
                        val list = it.value.mapNotNull { it.toRecurringOrder() }
                        Success(list)
                    } else it as ResultError
                }
                .subscribeOn(Schedulers.io())
    }

    override fun getRecurringOrder(session: Session, recurringOrderId: String): Single<Result<RecurringOrder>> =
            api.getRecurringOrder(session.token, session.customerId, session.customerId, recurringOrderId)
                    .map {
                        if (it is Success) {
                            val recurringOrder = it.value.toRecurringOrder()
                            // Unlike the list call, a payload that does not convert turns the
                            // whole result into ResultError. createRecurringOrder and
                            // updateRecurringOrder handle their payloads the same way.
                            recurringOrder?.let {
                                Success(it)
                            } ?: ResultError()
                        } else it as ResultError
                    }
                    .subscribeOn(Schedulers.io())

    override fun createRecurringOrder(session: Session,
                                      fiatAccountId: String,
                                      toPurchase: String,
                                      from: Money,
                                      frequency: String,
                                      dayOfWeek: Int?,
                                      dayOfMonth: Int?,
                                      currencyType: String): Single<Result<RecurringOrder>> {
        // Builds the schedule entries from the frequency name. For example, "payday" gives two
        // entries for days of the month 1 and 15, and "daily" gives seven entries for dayOfWeek 0
        // through 6.
        val orderScheduleFrequency = mutableListOf<OrderScheduleFrequency>()
        // "weekly" and "monthly" send the caller's dayOfWeek or dayOfMonth as given, even when it
        // is null. Any other name throws synchronously, before a Single exists, so the caller gets
        // an exception rather than a ResultError.
        when (frequency) {
            "payday" -> {
                orderScheduleFrequency.addAll(listOf(
                        OrderScheduleFrequency(null, 1),
                        OrderScheduleFrequency(null, 15)
                ))
            }
            "daily" -> {
                orderScheduleFrequency.addAll((0..6).map {
                    OrderScheduleFrequency(it, null)
                })
            }
            "weekly" -> orderScheduleFrequency.add(OrderScheduleFrequency(dayOfWeek, null))
            "monthly" -> orderScheduleFrequency.add(OrderScheduleFrequency(null, dayOfMonth))
            else -> throw IllegalStateException("Invalid Frequency value: $frequency")
        }

        // The raw frequency string is sent alongside the derived schedule list.
        val request = RecurringOrderRequest(fiatAccountId, toPurchase, from, currencyType, frequency, orderScheduleFrequency)
        return api.recurringOrder(session.token, session.customerId, session.customerId, request)
                .map {
                    if (it is Success) {
                        val recurringOrder = it.value.toRecurringOrder()
                        recurringOrder?.let {
                            Success(it)
                        } ?: ResultError()
                    } else it as ResultError
                }
                .subscribeOn(Schedulers.io())
    }

    override fun updateRecurringOrder(session: Session,
                                      recurringOrderId: String,
                                      recurringOrderStatus: RecurringOrderStatus,
                                      source: RecurringOrderSource?): Single<Result<RecurringOrder>> {
        // This when is exhaustive over the enum, so adding a status forces a new mapping here.
        val status = when (recurringOrderStatus) {
            RecurringOrderStatus.ACTIVE -> "active"
            RecurringOrderStatus.PAUSED -> "paused"
            RecurringOrderStatus.INACTIVE -> "inactive"
        }
        // A null source sends a null source field, because only sourceName is taken from it.
        return api.updateRecurringOrder(session.token, session.customerId, session.customerId, recurringOrderId, UpdateRecurringOrderRequest(status, source?.sourceName))
                .map {
                    if (it is Success) {
                        val recurringOrder = it.value.toRecurringOrder()
                        recurringOrder?.let {
                            Success(it)
                        } ?: ResultError()
                    } else it as ResultError
                }
                .subscribeOn(Schedulers.io())
    }

    /**
     * The API result is passed through unchanged, with no mapping of Success or error.
     */
    override fun deleteRecurringOrder(session: Session, recurringOrderId: String): Single<Result<Any>> =
            api.deleteRecurringOrder(session.token, session.customerId, session.customerId, recurringOrderId)
                    .subscribeOn(Schedulers.io())

    override fun getRecurringOrderTransactions(session: Session, recurringOrderId: String): Single<Result<List<ServiceTransaction>>> =
            api.getRecurringOrderTransactions(session.token, session.customerId, session.customerId, recurringOrderId)
                    .map {
                        if (it is Success) {
                            // Transactions whose conversion returns null are dropped rather than
                            // failing the call.
                            val transactions = it.value.mapNotNull { it.toServiceTransaction() }
                            Success(transactions)
                        } else it as ResultError
                    }
                    .subscribeOn(Schedulers.io())
}
