/*
 * Runs one-off orders, collection buys and recurring orders as RxJava streams. Action streams
 * enter through the FlowableTransformer fields. Each one reads the first session from
 * SessionStore, calls OrderService or QuoteService, and maps Success or ResultError into its own
 * result type, most of which start with a loading, idle or reset value. Recurring orders returned
 * by the service are written to RecurringOrderService before success is reported, and the stream
 * functions read them back joined with currencies and collections. syncRecurringOrders sets the
 * ALL_UPCOMING_ORDERS flag in DataStatusStore, and streamRecurringOrdersPresent reads that flag to
 * tell "not yet synced" apart from "none".
 */
package com.velrivex.invest.domain.actions

import com.velrivex.invest.domain.DataStatusStore
import com.velrivex.invest.domain.DataType
import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.PortfolioUtils
import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.order.service.OrderService
import com.velrivex.invest.domain.order.service.RecurringOrderService
import com.velrivex.invest.domain.analytics.AnalyticsManager
import com.velrivex.invest.domain.analytics.TradeCompletedEvent
import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.balances.source.BalanceRepository
import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.domain.collection.data.CollectionRepository
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.currency.source.CurrencyLocalStore
import com.velrivex.invest.domain.customers.Customer
import com.velrivex.invest.domain.customers.CustomerFeature
import com.velrivex.invest.domain.customers.data.CustomerStore
import com.velrivex.invest.domain.models.Order
import com.velrivex.invest.domain.models.RecurringOrder
import com.velrivex.invest.domain.models.RecurringOrderItem
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.quote.QuoteService
import com.velrivex.invest.domain.transactions.model.TransactionListItem
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Turns action streams into result streams for one-off buys and sells, order confirmation,
 * collection quotes and recurring orders. Buys and sells use switchMap, so a new amount (or idle)
 * stops the quotes of the one before; the other transformers use flatMap.
 */
class OrderManager(
    private val analyticsManager: AnalyticsManager,
    private val balanceStore: BalanceRepository,
    private val currencyStore: CurrencyLocalStore,
    private val orderService: OrderService,
    private val quoteService: QuoteService,
    private val sessionStore: SessionStore,
    private val orderStore: RecurringOrderService,
    private val customerStore: CustomerStore,
    private val collectionStore: CollectionRepository,
    private val dataStateManager: DataStatusStore,
    private val currencyManager: CurrencyRepository
) {

  /**
   * Each StartOrderAction replaces the buy stream before it. A zero amount gives OrderEmpty at once.
   * Otherwise ResetOrdersAction comes first and order results follow.
   */
  val buyTransformer = FlowableTransformer<OrderAction2, OrderAction> { actions ->
    actions
        .switchMap { action ->
          when (action) {
            is OrderAction2.OrderIdle -> Flowable.empty<OrderAction>()
            is OrderAction2.StartOrderAction -> {
              // A zero amount returns before any session or currency is read, so the output is
              // OrderEmpty alone with no ResetOrdersAction in front of it.
              if (action.money.isZero) {
                return@switchMap Flowable.just<OrderAction>(OrderEmpty())
              }
              // The delay and time unit feed retryWithDelay below. They set how long to wait
              // before the buy request runs again, both after each completion and after each
              // error.
              val delay = action.delay
              val timeUnit = action.timeUnit
              // The session is read once, but the base currency keeps streaming. Each distinct new
              // base currency starts another buy request in place of the earlier one.
              Flowable.combineLatest(
                  sessionStore.observeSession().take(1),
                  currencyManager.streamCurrencyOrUsd().distinctUntilChanged(),
                  BiFunction<Session, Currency2, Pair<Session, Currency2>> { session, baseCurrencyCode -> Pair(session, baseCurrencyCode) }
              ).switchMap { pair ->
                val session = pair.first
                // The base currency is the user's display currency, or USD when none is set. Here
                // it is the currency the buy is paid from.
                val baseCurrency = pair.second
                // A signed-out session maps to never(), so after ResetOrdersAction nothing more is
                // emitted until the next action or base currency replaces this stream.
                when {
                  !session.isSignedIn ->
                    Flowable.never<OrderAction>()

                  else ->
                    currencyManager.streamCurrencies()
                        .take(1)
                        .subscribeOn(Schedulers.io())
                        .flatMap { currencies ->
                          val from = currencies.firstOrNull { it.code == baseCurrency.code }
                          // Both currencies are looked up by code in one snapshot of the currency
                          // list. If the base code or the target code is missing from that list, a
                          // single OrderError is emitted instead of calling the service.
                          val to = currencies.firstOrNull { it.code == action.currencyCode }
                          when {
                            // Each answer from buy becomes OrderSuccess or OrderError. Because
                            // retryWithDelay repeats on completion, the same request runs again
                            // after every delay. For example, with delay 5 and SECONDS, a new
                            // order result arrives about every five seconds until switchMap drops
                            // this stream.
                            from != null && to != null -> orderService
                                .buy(session,
                                    from,
                                    to,
                                    action.money)
                                .toFlowable()
                                .compose(retryWithDelay<com.velrivex.invest.domain.Result<Order>>(delay, timeUnit))
                                .map { toOrderAction(it) }
                            else ->
                              Flowable.just<OrderAction>(OrderError())
                          }
                        }
                }
              }.startWith(ResetOrdersAction())
            }
          }
        }
  }

  /**
   * Works like buyTransformer, with the zero-amount check and the ResetOrdersAction first, but the
   * base currency is read only once. A later change of base currency therefore does not restart
   * the sell stream. sell receives the asset currency first and the base currency second.
   */
  val sellTransformer = FlowableTransformer<OrderAction2, OrderAction> { actions ->
    actions
        .switchMap { action ->
          when (action) {
            is OrderAction2.OrderIdle -> Flowable.empty<OrderAction>()
            is OrderAction2.StartOrderAction -> {
              if (action.money.isZero) {
                return@switchMap Flowable.just<OrderAction>(OrderEmpty())
              }
              // These feed retryWithDelay, so the sell request repeats after every completion or
              // error, with this delay in between.
              val delay = action.delay
              val timeUnit = action.timeUnit
              // Only one session is taken, so flatMap here has just one inner stream to manage.
              sessionStore.observeSession()
                  .take(1)
                  .flatMap { session ->
                    when {
                      // A signed-out session emits nothing after ResetOrdersAction until the next
                      // action arrives.
                      !session.isSignedIn ->
                        Flowable.never<OrderAction>()

                      else ->
                        Flowable.zip(
                            currencyStore.streamCurrency(action.currencyCode).take(1),
                            currencyManager.streamCurrencyOrUsd().take(1),
                            BiFunction<Currency2, Currency2, Pair<Currency2, Currency2>> { c1, c2 -> Pair(c1, c2) }
                        ).flatMap { pair ->
                          orderService
                              .sell(session,
                                  pair.first,
                                  pair.second,
                                  action.money)
                              .toFlowable()
                              .compose(retryWithDelay<com.velrivex.invest.domain.Result<Order>>(delay, timeUnit))
                              .map { toOrderAction(it) }
                        }
                    }
                  }
                  .startWith(ResetOrdersAction())
            }
          }
        }
  }


  /**
   * Reads the account id from the first balances emission. If the balance stream completes without
   * emitting, singleOrError turns that into a NoSuchElementException error.
   */
  fun getAccountId(): Single<Long> = balanceStore.observeBalances()
      .map { it.accountId }
      .take(1)
      .singleOrError()

  /**
   * Confirmations go through flatMap, so two ConfirmOrderActions in quick succession each run to
   * the end in parallel. Each one emits ConfirmOrderLoading first and then one result.
   */
  val confirmOrderTransformer: FlowableTransformer<ConfirmOrderAction, ConfirmOrderResult> = FlowableTransformer { actions ->
    actions
      .flatMap { action ->
          val order = action.order
          // Only the first session is read, so signing in or out while a confirmation is running
          // does not change it.
          sessionStore.observeSession()
              .take(1)
              .flatMapSingle { session ->
                  when {
                      // The account id is fetched before each confirmation, so a confirmation
                      // waits until a balance has been loaded.
                      session.isSignedIn -> getAccountId()
                          .flatMap { accountId ->
                            orderService.confirm(session, order, accountId)
                                .map<ConfirmOrderResult> { result ->
                                    when (result) {
                                        is Success -> {
                                            // The trade event is tracked only on Success, and
                                            // before the result is mapped, so a failed
                                            // confirmation is never reported to analytics.
                                            analyticsManager.track(TradeCompletedEvent(order.cryptoCurrencyCode))
                                            ConfirmOrderSuccess(result.value)
                                        }
                                        is ResultError -> ConfirmOrderError(result.title, result.detail)
                                    }
                                }
                          }
                      else -> Single.never<ConfirmOrderResult>()
                  }
              }
              .startWith(ConfirmOrderLoading())
      }
  }

  /**
   * Requests a quote for buying a collection, unless the amount is below the minimum.
   */
  val collectionBuyQuoteTransformer = FlowableTransformer<GetCollectionBuyQuoteAction, GetCollectionBuyQuoteResult> { actions ->
      actions
          .flatMap { action ->
              if (action.minimum.amount > action.from.amount) {
                  // The check is strictly greater-than. A minimum of 10 with an amount of 5 gives
                  // Cancelled with no Loading and no request, while an amount of exactly 10 goes
                  // on to the quote request.
                  Flowable.just<GetCollectionBuyQuoteResult>(GetCollectionBuyQuoteResult.GetCollectionBuyQuoteCancelled)
              } else {
                  // The first session is passed straight to getCollectionBuyQuote. This path has
                  // no isSignedIn branch.
                  sessionStore.observeSession()
                      .take(1)
                      .flatMapSingle { session ->
                          quoteService.getCollectionBuyQuote(session, action.from, action.fromCurrency, action.collectionKey)
                              .map<GetCollectionBuyQuoteResult> { result ->
                                  when (result) {
                                      is Success -> GetCollectionBuyQuoteResult.Success(result.value)
                                      is ResultError -> GetCollectionBuyQuoteResult.Error(result.title, result.detail)
                                  }
                              }
                      }
                      .startWith(GetCollectionBuyQuoteResult.GetCollectionBuyQuoteLoading)
              }
          }
  }

  /**
   * Asks for fresh quotes for an existing quote list. It emits Loading first and then one Success
   * or Error per action.
   */
  val collectionBuyRetryQuoteTransformer = FlowableTransformer<GetCollectionBuyRetryQuoteAction, GetCollectionBuyRetryQuoteResult> { actions ->
    actions
        .flatMap { action ->
          sessionStore.observeSession()
              .take(1)
              .flatMapSingle { session ->
                quoteService.getCollectionBuyRetryQuote(session, action.quotes)
                    .map<GetCollectionBuyRetryQuoteResult> { result ->
                      when (result) {
                        is Success -> GetCollectionBuyRetryQuoteResult.Success(result.value)
                        is ResultError -> GetCollectionBuyRetryQuoteResult.Error(result.title, result.detail)
                      }
                    }
              }
              .startWith(GetCollectionBuyRetryQuoteResult.GetCollectionBuyRetryQuoteLoading)
        }
  }

  /**
   * Confirms a collection buy by sending only the ids of the quotes, together with the account id
   * from getAccountId. Each action starts with CollectionOrdersState.Idle.
   */
  val confirmCollectionBuyTransformer = FlowableTransformer<ConfirmCollectionBuyQuoteAction, CollectionOrdersState> { actions ->
    actions
        .flatMap { action ->
            sessionStore.observeSession()
                .take(1)
                .flatMapSingle { session ->
                    when {
                        // A signed-out session gives Single.never, so the stream stays at Idle.
                        session.isSignedIn -> getAccountId()
                            .flatMap { accountId ->
                                orderService.confirmCollectionBuy(session,
                                    action.quotes.map { it.id },
                                    accountId,
                                    action.collectionKey)
                                    .map<CollectionOrdersState> { result ->
                                        when (result) {
                                            is Success -> CollectionOrdersState.Success(result.value)
                                            is ResultError -> {
                                                // An "exceedsBalance" error on the amount gets its own state
                                                val amountErrors = result.errors["amount"]
                                                // Only the first message under the "amount" key is
                                                // compared. Errors on other fields, or other amount
                                                // messages, go to the Error state.
                                                if (amountErrors != null && amountErrors[0] == "exceedsBalance") {
                                                    // The Empty state here stands for an amount above
                                                    // the available balance, and it carries no title or
                                                    // detail.
                                                    CollectionOrdersState.Empty
                                                } else {
                                                    // Any other failure keeps the service's title and
                                                    // detail for display.
                                                    CollectionOrdersState.Error(result.title, result.detail)
                                                }
                                            }
                                        }
                                    }
                            }
                        else ->
                            Single.never<CollectionOrdersState>()
                    }
                }
                .startWith(CollectionOrdersState.Idle)
        }
  }

  /**
   * Makes the same confirmCollectionBuy call as confirmCollectionBuyTransformer, but reports
   * OrderListResult. It starts with Empty and has no separate case for an exceeded balance, so
   * every ResultError becomes OrderListResult.Error.
   */
  val retryCollectionBuyTransformer = FlowableTransformer<RetryCollectionBuyQuoteAction, OrderListResult> { actions ->
      actions
          .flatMap { action ->
              sessionStore.observeSession()
                  .take(1)
                  .flatMapSingle { session ->
                      when {
                          // As in the other confirmations, a signed-out session leaves the stream
                          // at its start value.
                          session.isSignedIn -> getAccountId()
                              .flatMap { accountId ->
                                  orderService.confirmCollectionBuy(session,
                                      action.quotes.map { it.id },
                                      accountId,
                                      action.collectionKey)
                                      .map<OrderListResult> { result ->
                                          when (result) {
                                              is Success -> OrderListResult.Success(result.value)
                                              is ResultError -> OrderListResult.Error(result.title, result.detail)
                                          }
                                      }
                              }
                          else ->
                              Single.never<OrderListResult>()
                      }
                  }
                  .startWith(OrderListResult.Empty)
          }
  }

  /**
   * Creates a recurring order and saves the returned order locally before reporting success.
   */
  val createRecurringOrderTransformer =
    FlowableTransformer<CreateRecurringOrderAction, CreateRecurringOrderResult> { actions ->
      actions.flatMap { action ->
        if (action.minimum?.amount != null &&
            action.minimum.amount > action.from.amount) {
          // The minimum is optional. It is checked only when it and its amount are present, and
          // then an amount below it is cancelled with no Loading and no request.
          Flowable.just<CreateRecurringOrderResult>(CreateRecurringOrderResult.CreateRecurringOrderCancelled)
        } else {
          // Only one session is taken, so switchMap never has an earlier inner stream to cancel
          // here.
          sessionStore.observeSession().take(1).switchMap { session ->
            when {
              // Creating requires isFullySignedIn, not just isSignedIn. Any other session gets a
              // fixed generic Error in place of a service call.
              session.isFullySignedIn -> orderService.createRecurringOrder(
                  session,
                  action.fiatAccountId,
                  action.toPurchase,
                  action.from,
                  action.frequency,
                  action.dayOfWeek,
                  action.dayOfMonth,
                  action.type.value()
              ).flatMap { result ->
                when (result) {
                  is Success -> {
                    // Success is emitted only after saveRecurringOrder completes. If the save
                    // fails, its error ends this inner stream as an error, not as
                    // CreateRecurringOrderResult.Error.
                    orderStore.saveRecurringOrder(result.value)
                        .toSingleDefault(result.value)
                        .map<CreateRecurringOrderResult> { CreateRecurringOrderResult.Success(it) }
                  }
                  is ResultError -> {
                    // Service errors are not saved locally. Their title and detail are passed
                    // through unchanged.
                    Single.just<CreateRecurringOrderResult>(
                        CreateRecurringOrderResult.Error(result.title, result.detail))
                  }
                }
              }.toFlowable()
              else -> Flowable.just<CreateRecurringOrderResult>(
                  CreateRecurringOrderResult.Error(
                      "Error",
                      "Something went wrong"
                  )
              )
            }

          }.startWith(CreateRecurringOrderResult.CreateRecurringOrderLoading)
        }
      }
    }

  /**
   * Takes one snapshot of currencies, session and collections, so each action runs
   * updateRecurringOrder once.
   */
  val updateRecurringOrderTransformer = FlowableTransformer<UpdateRecurringOrderAction, RecurringOrderResult> { actions ->
    actions
        .flatMap { action ->
            Flowable.combineLatest(
                currencyManager.streamCurrencies(),
                sessionStore.observeSession().take(1),
                collectionStore.getAll(),
                Function3<List<Currency2>, Session, List<InvestmentCollection>, Triple<List<Currency2>, Session, List<InvestmentCollection>>> {
                    // combineLatest waits for a first value from all three sources. take(1) then
                    // keeps just that first combination, so later currency or collection updates
                    // do not repeat the update call.
                    currencies, session, collections ->
                    Triple(currencies, session, collections)
                }
            ).take(1).flatMap { (currencies, session, collections) ->
                when {
                    // The status change is sent to the service only for a fully signed-in session.
                    // Otherwise a generic Error is emitted after Empty.
                    session.isFullySignedIn -> orderService.updateRecurringOrder(
                        session,
                        action.recurringOrderId,
                        action.newStatus,
                        action.source
                    ).flatMap { result ->
                        when (result) {
                            is Success -> {
                              // The updated order is saved before it is shown. It is then turned
                              // into a display item with the currencies and collections from the
                              // snapshot taken above.
                              orderStore.saveRecurringOrder(result.value)
                                  .toSingleDefault(result.value)
                                  .map { result.value.toRecurringOrderItem(currencies, collections)!! }
                                  .map<RecurringOrderResult> { RecurringOrderResult.Success(it) }
                            }
                            is ResultError -> Single.just<RecurringOrderResult>(
                                RecurringOrderResult.Error(result.title, result.detail))
                        }
                    }.toFlowable()
                    else -> Flowable.just<RecurringOrderResult>(
                        RecurringOrderResult.Error(
                            "Error",
                            "Something went wrong"
                        )
                    )
                }
            }.startWith(RecurringOrderResult.Empty)
        }
  }

  /**
   * Deletes a recurring order on the server. After Loading, it emits either Cancelled, once the
   * local copy has been cancelled, or the service error.
   */
  val deleteRecurringOrderTransformer = FlowableTransformer<DeleteRecurringOrderAction, DeleteRecurringOrderResult> {
    actions ->
    actions
        .flatMap {
          // The id is captured here because the lambda below reuses the name it for the session.
          val recurringOrderId = it.recurringOrderId
            sessionStore.observeSession()
                .take(1)
                .switchMap {
                    // Here it is the session, and the service is called whether or not that
                    // session is signed in.
                    orderService.deleteRecurringOrder(it, recurringOrderId)
                        .flatMap { result ->
                        when (result) {
                            is Success -> {
                                // On success, the local copy is cleared and the result is reported
                                // as Cancelled.
                                orderStore.cancelRecurringOrder(recurringOrderId)
                                    .toSingleDefault<DeleteRecurringOrderResult>(DeleteRecurringOrderResult.DeleteRecurringOrderCancelled)
                            }
                            is ResultError -> Single.just<DeleteRecurringOrderResult>(
                                DeleteRecurringOrderResult.Error(result.title, result.detail))
                        }
                    }
                        .toFlowable()
                }
                .startWith(DeleteRecurringOrderResult.DeleteRecurringOrderLoading)
        }
  }


  /**
   * Maps a service Result to the order actions used by the buy and sell streams: Success carries
   * the order, and ResultError carries its title and detail.
   */
  private fun toOrderAction(result: com.velrivex.invest.domain.Result<Order>): OrderAction {
    return when (result) {
      is Success -> OrderSuccess(result.value)
      is ResultError -> OrderError(result.title, result.detail)
    }
  }

  // Re-subscribes after every completion and every error, each time after the given delay
  private fun <T> retryWithDelay(
      count: Int,
      unit: TimeUnit
  ): FlowableTransformer<T, T> =
      FlowableTransformer {
        // repeatWhen resubscribes after each completion and retryWhen after each error, each time
        // after count units. The upstream therefore keeps running until it is disposed. For
        // example, count 3 with SECONDS re-runs a Single every three seconds.
        it.repeatWhen { completions ->
          completions.delay(count.toLong(), unit)
        }.retryWhen { errors ->
          errors.delay(count.toLong(), unit)
        }
      }

  /**
   * Each new currency list re-requests the transactions of one recurring order with the first
   * session, and switchMap drops the earlier request. A failed request yields an empty list
   * instead of an error.
   */
  fun streamTransactions(recurringOrderId: String): Flowable<List<TransactionListItem>> {
    return currencyManager.streamCurrencies()
        .switchMap { currencies ->
          sessionStore.observeSession().take(1).switchMap { session ->
            orderService.getRecurringOrderTransactions(session, recurringOrderId)
                .toFlowable()
                .flatMap { result ->
                  when (result) {
                    is Success -> {
                      // The service transactions are first mapped using the local currency store.
                      // They are then converted to list items with the current currency list.
                      PortfolioUtils.mapServiceTransactions(result.value, currencyStore)
                          .map { PortfolioUtils.toTransactionListItems(it, currencies) }
                    }
                    else -> Flowable.just(emptyList<TransactionListItem>())
                  }
                }
          }
        }
  }

  /**
   * Gives three states: false when not fully signed in, null while the all-orders sync flag is
   * false, and otherwise whether any upcoming items exist. It is recomputed whenever the session
   * or the sync flag changes.
   */
  fun streamRecurringOrdersPresent(recurringOrderId: String? = null): Flowable<Optional<Boolean>> {
    return Flowable.combineLatest(
        sessionStore.observeSession().distinctUntilChanged(),
        dataStateManager.observeDataStatus(DataType.ALL_UPCOMING_ORDERS).distinctUntilChanged(),
        BiFunction<Session, Boolean, Pair<Session, Boolean>> { t1, t2 -> Pair(t1, t2) }
    ).switchMap { (session, synced) ->
      when {
        // A signed-out user has no recurring orders, so false is given without waiting for the
        // sync flag.
        !session.isFullySignedIn ->
          Flowable.just(Optional(false))
        // A null value means "not known yet". syncRecurringOrders sets the flag to false at the
        // start of a full sync.
        !synced ->
          Flowable.just(Optional<Boolean>(null))
        else ->
          streamRecurringOrderItems(recurringOrderId).map { Optional<Boolean>(it.isNotEmpty()) }
      }
    }
  }

  /**
   * Builds the display items for recurring orders. The session stream passes on only changes to
   * isFullySignedIn, and the nested switchMaps rebuild the list whenever currencies or collections
   * emit.
   */
  fun streamRecurringOrderItems(recurringOrderId: String?, showAll: Boolean = false):
      Flowable<List<RecurringOrderItem>> {
    // With the default showAll set to false, at most five items come out. For example, eight
    // upcoming orders give the first five in the order the store returns them.
    return sessionStore
        .observeSession()
        .distinctUntilChanged { it: Session -> it.isFullySignedIn }
        .switchMap { session ->
          currencyManager.streamCurrencies().switchMap { currencies ->
            collectionStore.getAll().switchMap { collections ->
              when {
                // true is passed in the position where streamOrderItems passes its forceRefresh
                // argument.
                session.isFullySignedIn ->
                  orderStore.fetchRecurringOrders(recurringOrderId, true)
                      .map {
                        // Orders that cannot be turned into an item with the current currencies
                        // and collections are dropped, not reported.
                        it.mapNotNull { it.toRecurringOrderItem(currencies, collections) }
                      }.map {
                        // Only items with an upcoming occurrence, at most five unless all are requested
                        it.filter { item -> !item.nextOccurrence.isEmpty() }
                            .run { if (!showAll && this.size > 5) take(5) else this }
                      }
                else -> Flowable.just(emptyList<RecurringOrderItem>())
              }
            }
          }
        }

  }

  /**
   * Fetches one recurring order from the service using a single snapshot of currencies, session
   * and collections. It saves the order locally and emits it as an Optional item. A service error
   * or a session that is not fully signed in gives an empty Optional.
   */
  fun streamRecurringOrderItem(recurringOrderId: String): Flowable<Optional<RecurringOrderItem>> {
    return Flowable.combineLatest(
        currencyManager.streamCurrencies(),
        sessionStore.observeSession(),
        collectionStore.getAll(),
        Function3<List<Currency2>, Session, List<InvestmentCollection>, Triple<List<Currency2>, Session, List<InvestmentCollection>>> {
            // take(1) below keeps only the first combination, so the service is called once for
            // each subscription.
            currencies, session, collections -> Triple(currencies, session, collections)
        }
    ).take(1).switchMapSingle { (currencies, session, collections) ->
        when {
          session.isFullySignedIn ->
            orderService.getRecurringOrder(session, recurringOrderId)
                .flatMap {
                  // On Success the order is saved first. The destructuring below then takes the
                  // order out of the Success, and the order is converted. The conversion may
                  // itself give null, which leaves the Optional empty.
                  when (it) {
                    is Success -> orderStore.saveRecurringOrder(it.value)
                        .toSingleDefault(it)
                        .flatMap { (order) ->
                          Single.just(Optional<RecurringOrderItem>(order
                              .toRecurringOrderItem(currencies, collections)))
                        }
                    else -> Single.just(Optional<RecurringOrderItem>(null))
                  }
                }
          else -> Single.just(Optional<RecurringOrderItem>(null))
        }
    }
  }

  /**
   * Joins stored recurring orders with currencies and collections with no session check. The list
   * is rebuilt each time any of the three sources emits, and orders that cannot be converted are
   * left out.
   */
  fun streamOrderItems(recurringOrderId: String? = null, forceRefresh: Boolean = false): Flowable<List<RecurringOrderItem>> {
    return Flowable.combineLatest(
        currencyManager.streamCurrencies(),
        orderStore.fetchRecurringOrders(recurringOrderId, forceRefresh),
        collectionStore.getAll(),
        Function3<List<Currency2>, List<RecurringOrder>, List<InvestmentCollection>, List<RecurringOrderItem>> {
            currencies, orders, collections ->
            orders.mapNotNull {
              it.toRecurringOrderItem(currencies, collections)
            }
        }
    )
  }

  /**
   * Syncs recurring orders only for customers with the RECURRING_BUY feature. It runs once each
   * time the fully-signed-in state flips, and concatMapCompletable makes each sync finish before
   * the next one starts.
   */
  fun syncRecurringOrders(recurringOrderId: String? = null): Completable =
      Flowable.combineLatest(sessionStore.observeSession(), customerStore.streamCustomer(),
          BiFunction<Session, Customer, Pair<Session, Customer>> { t1, t2 -> Pair(t1, t2) })
          .filter { it.second.isFeatureEnabled(CustomerFeature.RECURRING_BUY) }
          .map { it.first }
          .distinctUntilChanged { t: Session -> t.isFullySignedIn }
          .concatMapCompletable {
            // Only a full sync, with no single order id, marks ALL_UPCOMING_ORDERS as not yet
            // synced. streamRecurringOrdersPresent then emits null until the flag is set again.
            if (recurringOrderId == null) {
              dataStateManager.setDataStatus(DataType.ALL_UPCOMING_ORDERS, false)
            }
            when {
              it.isFullySignedIn ->
                orderService
                    .getRecurringOrders(it, recurringOrderId)
                    .map { result ->
                      when (result) {
                        is Success -> result.value
                        is ResultError -> {
                          // A failed fetch is logged and treated as an empty list, so the sync
                          // still completes and the flag is set to true.
                          Timber.w("Failed fetching recurring orders for '" + recurringOrderId + "' result: " + result.detail)
                          emptyList<RecurringOrder>()
                        }
                      }
                    }
                    .flatMapCompletable {
                      // The flag is set before the save runs. A service error also arrives here as
                      // an empty list, so it is marked as synced.
                      if (recurringOrderId == null) {
                        dataStateManager.setDataStatus(DataType.ALL_UPCOMING_ORDERS, true)
                      }
                      orderStore
                          .saveRecurringOrders(it)
                    }
              else -> {
                // After signing out, a full sync still ends in the synced state, so
                // streamRecurringOrdersPresent gives false and not null.
                if (recurringOrderId == null) {
                  dataStateManager.setDataStatus(DataType.ALL_UPCOMING_ORDERS, true)
                }
                // Signing out clears all locally stored recurring orders.
                orderStore.clearRecurringOrders()
              }
            }
          }

  /**
   * Deletes a recurring order outside the transformer flow. The caller's index is carried in the
   * Error, which lets a list tell which row failed, and there is no Loading value first.
   */
  fun deleteRecurringOrder(recurringOrderId: String, index: Int): Flowable<DeleteRecurringOrderResult> {
    return sessionStore.observeSession()
        .take(1)
        .flatMap { session ->
            orderService.deleteRecurringOrder(session, recurringOrderId)
                .flatMap { result ->
                    Timber.v("deleting api call made")

                    // On success the local order is cancelled before DeleteRecurringOrderCancelled
                    // is emitted. A service error leaves the local copy unchanged.
                    when (result) {
                        is Success -> {
                            orderStore.cancelRecurringOrder(recurringOrderId)
                                .toSingleDefault<DeleteRecurringOrderResult>(DeleteRecurringOrderResult.DeleteRecurringOrderCancelled)
                        }
                        is ResultError -> Single.just<DeleteRecurringOrderResult>(
                            DeleteRecurringOrderResult.Error(result.title, result.detail,
                                index))
                    }
                }
                .toFlowable()
        }
  }

}
