/*
 * Turns repository streams into state for the transaction card. externalEvents merges three
 * sources: recent transaction items, a deduplicated transaction count and one currency-code event.
 * eventMapper passes every event on unchanged and also expands each code event into a stream of
 * Currency objects. CardStateReducer then folds every event into a copy of the current
 * TransactionCardViewModel, starting from the all-default model returned by createInitialState.
 */
package com.velrivex.invest.ui.portfolio.cards

import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.currency2.Currency
import com.velrivex.invest.domain.transactions.TransactionRepository
import com.velrivex.invest.domain.transactions.model.TransactionListItem
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

class TransactionCardViewPresenter(
    private val currencyManager: CurrencyRepository,
    private val transactionManager: TransactionRepository,
    private val orderManager: OrderManager,
    private val currencyCode: String?
) : BasePresenter<MviView<TransactionCardViewModel>, TransactionCardViewModel>() {

    init {
        bindStates()
    }

    override fun initialState(): TransactionCardViewModel {
        return createInitialState()
    }

    override fun eventMapper(): FlowableTransformer<Any, Any> {
        // A null code maps to Flowable.empty, so no CurrencyChangedEvent follows and currency in
        // the state stays null.
        val currencyChange = FlowableTransformer<CurrencyCodeChangedEvent, CurrencyChangedEvent> { upstream ->
            upstream.flatMap {
                it.currencyCode?.let {
                    currencyManager.streamCurrency(it)
                }?.map(CurrencyChangedEventMapper) ?: Flowable.empty()
            }
        }

        // publish shares one subscription to upstream between both branches; the merge re-emits
        // every original event, including each CurrencyCodeChangedEvent, so the reducer still
        // records the code itself.
        return FlowableTransformer { upstream ->
            upstream.publish { flowable ->
                Flowable.merge(
                    flowable.ofType(CurrencyCodeChangedEvent::class.java).compose(currencyChange),
                    flowable
                )
            }
        }
    }

    override fun reducer(): BiFunction<TransactionCardViewModel, Any, TransactionCardViewModel> =
        CardStateReducer

    override fun externalEvents(): Flowable<Any> {
        // This event is emitted once, and it is what starts the currency lookup in eventMapper.
        val currency = Flowable.just<Any>(CurrencyCodeChangedEvent(currencyCode))
        val transactions = transactionManager.streamRecentTransactionItems(currencyCode).map(TransactionListEventMapper)

        // distinctUntilChanged drops any count equal to the previous one; for example, 3, 3, 4
        // yields events for 3 and 4 only.
        val count = transactionManager.countTransactions(currencyCode)
            .distinctUntilChanged()
            .map(TransactionSizeEventMapper)
        return Flowable.mergeArray(transactions, count, currency)
    }

    protected fun createInitialState(): TransactionCardViewModel {
        return TransactionCardViewModel()
    }

    private object CardStateReducer : BiFunction<TransactionCardViewModel, Any, TransactionCardViewModel> {
        override fun apply(t1: TransactionCardViewModel, t2: Any): TransactionCardViewModel {
            // Each event replaces a single field, and unknown types return the state unchanged.
            // For example, NumberOfTransactionsChanged(7) on a default state sets
            // numberOfTransactions to 7 and leaves items and currency as they were. No branch sets
            // upcomingTransactions.
            return when (t2) {
                is TransactionsChangedEvent ->
                    t1.copy(transactionListItems = t2.transactionListItems)

                is NumberOfTransactionsChanged ->
                    t1.copy(numberOfTransactions = t2.transactionSize)

                is CurrencyCodeChangedEvent ->
                    t1.copy(currencyCode = t2.currencyCode)

                is CurrencyChangedEvent ->
                    t1.copy(currency = t2.currency)

                else -> t1
            }
        }
    }

    private object TransactionListEventMapper : Function<List<TransactionListItem>, TransactionsChangedEvent> {
        override fun apply(t: List<TransactionListItem>): TransactionsChangedEvent {
            return TransactionsChangedEvent(t)
        }
    }

    private object TransactionSizeEventMapper : Function<Int, NumberOfTransactionsChanged> {
        override fun apply(t: Int): NumberOfTransactionsChanged {
            return NumberOfTransactionsChanged(t)
        }
    }

    // Events
    data class CurrencyCodeChangedEvent(val currencyCode: String?) : UiEvent
    data class CurrencyChangedEvent(val currency: Currency) : UiEvent
    data class NumberOfTransactionsChanged(val transactionSize: Int) : UiEvent
    data class TransactionsChangedEvent(val transactionListItems: List<TransactionListItem>) : UiEvent
    /**
     * Wraps each Currency emitted by streamCurrency so the reducer can tell it apart by type.
     */
    private object CurrencyChangedEventMapper : Function<Currency, CurrencyChangedEvent> {
        override fun apply(t: Currency): CurrencyChangedEvent {
            return CurrencyChangedEvent(t)
        }
    }
}
