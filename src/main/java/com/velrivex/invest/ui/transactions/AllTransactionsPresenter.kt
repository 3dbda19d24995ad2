/*
 * Builds the state of an all-transactions screen by merging outside streams into events and
 * folding each event into an immutable AllTransactionsViewModel with the reducer. externalEvents
 * merges four sources: the currency stream (only when a currency code is given), two sync calls
 * turned into Flowables, and recurring-order lists each paired with the latest transaction list.
 * The event mapper passes every event through unchanged. The reducer copies only the fields an
 * event carries and keeps the previous state for any other emission.
 */
package com.velrivex.invest.ui.transactions

import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.currency2.Currency
import com.velrivex.invest.domain.models.RecurringOrderItem
import com.velrivex.invest.domain.transactions.TransactionRepository
import com.velrivex.invest.domain.transactions.model.TransactionListItem
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

class AllTransactionsPresenter(private val currencyManager: CurrencyRepository,
                               private val transactionManager: TransactionRepository,
                               private val currencyCode: String?,
                               private val orderManager: OrderManager) : BasePresenter<MviView<AllTransactionsViewModel>, AllTransactionsViewModel>() {
    init {
        // This runs in init, after the constructor properties are assigned, so code it reaches can
        // read currencyCode and the repositories.
        bindStates()
    }

    override fun initialState(): AllTransactionsViewModel {
        return createInitialState()
    }

    protected fun createInitialState(): AllTransactionsViewModel {
        return AllTransactionsViewModel()
    }


    override fun externalEvents(): Flowable<Any> {

        // A null currency code gives no currency events, so the currency in the state stays null.
        val currencyEvents: Flowable<CurrencyChangedEvent> = if (currencyCode == null) {
            Flowable.empty()
        } else {
            currencyManager.streamCurrency(currencyCode)
                    .map(CurrencyEventMapper)

        }

        // The sync calls are merged so they are subscribed together with the data streams;
        // anything they emit falls through to the reducer's else branch.
        val syncVisibleTransactions = transactionManager.refreshTransactions().toFlowable<Any>()
        val syncRecurringOrderItems = orderManager.syncRecurringOrders().toFlowable<Any>()

        // Pairs every emission of upcoming recurring orders with the latest transaction list
        val allTransactionEventMapper = orderManager.streamRecurringOrderItems(currencyCode, currencyCode == null).switchMap { upcomingTransactions: List<RecurringOrderItem> ->
            transactionManager.streamTransactionListItems(currencyCode).map { transactionViews: List<TransactionListItem> ->
                Pair(upcomingTransactions, transactionViews)
            }
        }.map(AllTransactionsEventMapper)

        // Merge subscribes to all four sources at once and interleaves their items, and an error
        // from any one ends the merged stream. In the combined source, switchMap drops the
        // previous transaction subscription on each new recurring-order list, so each pair holds
        // the newest recurring list.
        return Flowable.merge(currencyEvents,
                syncVisibleTransactions,
                syncRecurringOrderItems,
                allTransactionEventMapper)
    }

    override fun eventMapper(): FlowableTransformer<Any, Any> {
        // Events reach the reducer unchanged.
        return EventPassThrough
    }

    override fun reducer(): BiFunction<AllTransactionsViewModel, Any, AllTransactionsViewModel> {
        return AllTransactionsReducer
    }

    private object EventPassThrough : FlowableTransformer<Any, Any> {
        override fun apply(upstream: Flowable<Any>): Publisher<Any> {
            return upstream.let {
                it
            }
        }
    }

    private object AllTransactionsReducer : BiFunction<AllTransactionsViewModel, Any, AllTransactionsViewModel> {
        override fun apply(previousState: AllTransactionsViewModel, behavior: Any): AllTransactionsViewModel {
            // For example, a CurrencyChangedEvent changes only currency and keeps both lists,
            // while any other object returns the same previous state.
            return when (behavior) {
                is AllTransactionsChangedEvent -> {
                    // Both lists are replaced together, so the state never holds upcoming items
                    // from one emission beside transactions from another.
                    previousState.copy(transactionViews = behavior.transactionViews,
                            upcomingTransaction = behavior.upcomingTransaction)
                }
                is CurrencyChangedEvent -> {
                    previousState.copy(currency = behavior.currency)
                }

                else -> previousState
            }
        }

    }

    /**
     * Carries one paired emission of the combined stream into the reducer.
     */
    data class AllTransactionsChangedEvent(val upcomingTransaction: List<RecurringOrderItem>,
                                           val transactionViews: List<TransactionListItem>) : UiEvent

    private object AllTransactionsEventMapper : Function<Pair<List<RecurringOrderItem>, List<TransactionListItem>>, AllTransactionsChangedEvent> {
        override fun apply(it: Pair<List<RecurringOrderItem>, List<TransactionListItem>>): AllTransactionsChangedEvent {
            return AllTransactionsChangedEvent(it.first, it.second)
        }

    }

    private object CurrencyEventMapper : Function<Currency, CurrencyChangedEvent> {
        override fun apply(it: Currency): CurrencyChangedEvent {
            return CurrencyChangedEvent(it)
        }

    }

    data class CurrencyChangedEvent(val currency: Currency) : UiEvent
}
