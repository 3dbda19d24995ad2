/*
 * Drives the upcoming-transactions card by turning two OrderManager streams into events and
 * folding them into UpcomingTransactionCardViewModel. One stream carries the upcoming recurring
 * items. The other is reduced to a count of items. externalEvents merges both, and the reducer
 * copies each event into its own field of the previous state. Events from the view pass through
 * eventMapper unchanged.
 */
package com.velrivex.invest.ui.portfolio.cards

import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.domain.models.RecurringOrderItem
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

class UpcomingTransactionCardPresenter(private val orderManager: OrderManager, private val accountId: String?) :
        BasePresenter<MviView<UpcomingTransactionCardViewModel>, UpcomingTransactionCardViewModel>() {

    init {
        // Runs from init, so it happens once per presenter instance rather than once per attached
        // view.
        bindStates()
    }

    override fun eventMapper(): FlowableTransformer<Any, Any> {
        return PassThroughTransformer()
    }

    private class PassThroughTransformer : FlowableTransformer<Any, Any> {

        override fun apply(upstream: Flowable<Any>): Publisher<Any> {
            return upstream
        }
    }

    override fun initialState(): UpcomingTransactionCardViewModel {
        return createInitialState()
    }

    override fun externalEvents(): Flowable<Any> {
        // distinctUntilChanged compares whole lists, so re-emitting an equal list produces no new
        // event.
        val upcomingTransactions = orderManager.streamRecurringOrderItems(accountId, false)
                .distinctUntilChanged()
                .map(UpcomingTransactionsEventMapper())

        // Only the size of this list is kept, and distinctUntilChanged comes after the size
        // mapping, so a list whose contents change while its size stays at, say, 4 emits nothing
        // new.
        val recurringCount = orderManager.streamOrderItems(accountId, true)
                .map(RecurringCountMapper())
                .distinctUntilChanged()
                .map(RecurringCountEventMapper())

        // Either source can update the state on its own. Each event type writes only one field, so
        // the state always holds the latest list and the latest count.
        return Flowable.mergeArray(upcomingTransactions, recurringCount)
    }

    override fun reducer(): BiFunction<UpcomingTransactionCardViewModel, Any, UpcomingTransactionCardViewModel> {
        return UpcomingCardStateReducer()
    }

    protected fun createInitialState(): UpcomingTransactionCardViewModel {
        return UpcomingTransactionCardViewModel()
    }

    private class UpcomingCardStateReducer : BiFunction<UpcomingTransactionCardViewModel, Any, UpcomingTransactionCardViewModel> {
        override fun apply(previousState: UpcomingTransactionCardViewModel, event: Any): UpcomingTransactionCardViewModel {
            // Any other event type returns previousState unchanged.
            return when (event) {
                is UpcomingTransactionsChangedEvent -> previousState.copy(upcomingTransactions = event.upcomingTransactions)
                is NumberOfRecurringChangedEvent -> previousState.copy(numOfRecurring = event.numOfRecurring)
                else -> previousState
            }
        }
    }

    private class UpcomingTransactionsEventMapper : Function<List<RecurringOrderItem>, UpcomingTransactionsChangedEvent> {
        override fun apply(loaded: List<RecurringOrderItem>): UpcomingTransactionsChangedEvent {
            return UpcomingTransactionsChangedEvent(loaded)
        }
    }

    private class RecurringCountEventMapper: Function<Int, NumberOfRecurringChangedEvent> {
        override fun apply(loaded: Int): NumberOfRecurringChangedEvent {
            return NumberOfRecurringChangedEvent(loaded)
        }
    }
    private class RecurringCountMapper: Function<List<RecurringOrderItem>, Int> {
        override fun apply(loaded: List<RecurringOrderItem>): Int {
            return loaded.size
        }
    }

    data class UpcomingTransactionsChangedEvent(val upcomingTransactions: List<RecurringOrderItem>) : UiEvent
    data class NumberOfRecurringChangedEvent(val numOfRecurring: Int) : UiEvent
}
