/*
 * Turns order data and user intents into RecurringBuyDetailsViewState for the recurring buy
 * details screen. externalEvents loads the order once, pairs it with its bank account, and streams
 * its transactions. eventMapper passes every event on, and turns confirm-delete and pause/resume
 * intents into order actions using the latest state that holds an order id. reducer folds events
 * and action results into the state. Because pause and delete read the order id from state, they
 * do nothing until an order has been fetched.
 */
package com.velrivex.invest.ui.recurring

import com.velrivex.invest.domain.actions.DeleteRecurringOrderAction
import com.velrivex.invest.domain.actions.DeleteRecurringOrderResult
import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.domain.actions.RecurringOrderResult
import com.velrivex.invest.domain.actions.UpdateRecurringOrderAction
import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.domain.banks.actions.FetchInProgress
import com.velrivex.invest.domain.banks.actions.FetchSuccess
import com.velrivex.invest.domain.models.RecurringOrderStatus
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.recurring.RecurringBuyBehavior.RecurringOrderEmpty
import com.velrivex.invest.ui.recurring.RecurringBuyBehavior.RecurringOrderFetched
import com.velrivex.invest.ui.recurring.RecurringBuyBehavior.RecurringOrderTransactionsChanged
import com.velrivex.invest.ui.recurring.RecurringBuyViewIntent.Back as DeleteCancelIntent
import com.velrivex.invest.ui.recurring.RecurringBuyViewIntent.Confirm as DeleteConfirmIntent
import com.velrivex.invest.ui.recurring.RecurringBuyViewIntent.DeleteIntent
import com.velrivex.invest.ui.recurring.RecurringBuyViewIntent.Pause as PauseToggleIntent
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

/**
 * recurringOrderId selects which order and which transactions are streamed; orderManager also
 * supplies the delete and update transformers used in eventMapper.
 */
class RecurringBuyDetailsPresenter(
    private val recurringOrderId: String,
    private val orderManager: OrderManager,
    private val bankManager: BankEpics
) : BasePresenter<MviView<RecurringBuyDetailsViewState>, RecurringBuyDetailsViewState>() {

    init {
        // The constructor properties are assigned before Kotlin runs init blocks, so bindStates
        // can already see them.
        bindStates()
    }

    override fun initialState() = createInitialState()

    override fun externalEvents(): Flowable<Any> {
        // Because of take(1) below, only the first resolved pair becomes an event and later
        // emissions of the order stream are ignored. After that, order changes reach the state
        // only through RecurringOrderResult.Success.
        val recurringOrderEvent = orderManager
            .streamRecurringOrderItem(recurringOrderId)
            .flatMap { recurringOrder ->
                if (recurringOrder.isPresent) {
                    // In-progress emissions are dropped. Any fetch result other than FetchSuccess
                    // still keeps the order but pairs it with a null bank account.
                    bankManager.fetchBankAccount(recurringOrder.orThrow.fiatAccountId)
                        .filter { it !is FetchInProgress }
                        .map {
                            Pair(
                                recurringOrder.orThrow,
                                (it as? FetchSuccess)?.bankAccount
                            )
                        }
                } else {
                    // Both values are null, so the mapping below emits RecurringOrderEmpty and the
                    // reducer sets finishNow.
                    Flowable.just(Pair(null, null))
                }
            }
            .take(1)
            .map { (recurringOrder, bankAccount) ->
                when (recurringOrder) {
                    null -> RecurringOrderEmpty
                    else -> RecurringOrderFetched(
                        order = recurringOrder,
                        bankAccount = bankAccount
                    )
                }
            }

        // This stream has no take(1), so every list it emits replaces the state's transactions.
        val recurringOrderTransactionsEvent = orderManager
            .streamTransactions(recurringOrderId)
            .map(::RecurringOrderTransactionsChanged)

        // The two streams are merged, so transaction lists can arrive before, after or without the
        // one-time order event.
        return Flowable.merge<Any>(
            recurringOrderEvent,
            recurringOrderTransactionsEvent
        )
    }

    /**
     * The first merged branch forwards all events unchanged, so intents such as DeleteIntent and
     * Back reach the reducer directly. The other two branches add action results. withLatestFrom
     * drops any intent that arrives before a state with a non-blank order id has been seen.
     */
    override fun eventMapper(): FlowableTransformer<Any, Any> =
        FlowableTransformer { events ->
            events.publish<Any> { shared ->
                Flowable.merge<Any>(
                    shared,
                    shared.ofType(DeleteConfirmIntent::class.java)
                        .withLatestFrom(states.filter { it.order?.id?.isNotBlank() == true },
                            BiFunction<DeleteConfirmIntent, RecurringBuyDetailsViewState, DeleteRecurringOrderAction> { _, state ->
                                DeleteRecurringOrderAction(state.order!!.id)
                            })
                        .compose(orderManager.deleteRecurringOrderTransformer),
                    shared.ofType(PauseToggleIntent::class.java)
                        .withLatestFrom(states.filter { it.order?.id?.isNotBlank() == true },
                            BiFunction<PauseToggleIntent, RecurringBuyDetailsViewState, UpdateRecurringOrderAction> { intent, state ->
                                state.order!!.let {
                                    // The id comes from the fetched order, not from
                                    // recurringOrderId. An intent with toPause = true sends
                                    // PAUSED, and false sends ACTIVE.
                                    UpdateRecurringOrderAction(
                                        recurringOrderId = it.id,
                                        newStatus =
                                        if (intent.toPause) {
                                            RecurringOrderStatus.PAUSED
                                        } else {
                                            RecurringOrderStatus.ACTIVE
                                        },
                                        source =
                                        null
                                    )
                                }
                            })
                        .compose(orderManager.updateRecurringOrderTransformer)
                )
            }
        }

    /**
     * Each event type has its own branch. Unmatched events, including the Confirm and Pause
     * intents themselves, leave the state unchanged. RecurringOrderResult.Empty and
     * DeleteRecurringOrderLoading both go through withInProgress, which also clears the error and
     * the delete prompt. An update error keeps the current order, and a delete finishing as
     * DeleteRecurringOrderCancelled sets hasBeenDeleted.
     */
    override fun reducer(): BiFunction<RecurringBuyDetailsViewState, Any, RecurringBuyDetailsViewState> =
        BiFunction<RecurringBuyDetailsViewState, Any, RecurringBuyDetailsViewState> { viewState, behavior ->
            when (behavior) {
                is RecurringOrderFetched -> viewState.copy(
                    order = behavior.order,
                    inProgress = false,
                    bankAccount = behavior.bankAccount,
                )
                is RecurringOrderEmpty -> viewState.copy(
                    order = null,
                    bankAccount = null,
                    inProgress = false,
                    finishNow = true
                )
                is DeleteIntent -> viewState.copy(
                    askToConfirmDelete = true,
                    inProgress = false
                )
                is DeleteCancelIntent -> viewState.copy(
                    askToConfirmDelete = false
                )

                is RecurringOrderResult.Empty -> viewState.withInProgress()
                is RecurringOrderResult.Error -> viewState.withError(
                    behavior.title, behavior.detail
                ).copy(
                    order = viewState.order
                )
                is RecurringOrderResult.Success -> viewState.copy(
                    order = behavior.updatedOrder,
                    inProgress = false
                )

                is DeleteRecurringOrderResult.DeleteRecurringOrderLoading -> viewState.withInProgress()

                is DeleteRecurringOrderResult.Error -> viewState.withError(
                    behavior.title, behavior.detail
                )

                is DeleteRecurringOrderResult.DeleteRecurringOrderCancelled -> viewState.copy(
                    inProgress = false,
                    hasBeenDeleted = true
                )

                is RecurringOrderTransactionsChanged -> viewState.copy(
                    transactions = behavior.transactions
                )
                else -> viewState
            }
        }

    /**
     * The state starts in progress, so the screen shows loading until RecurringOrderFetched or
     * RecurringOrderEmpty clears it.
     */
    private fun createInitialState() =
        RecurringBuyDetailsViewState(
            inProgress = true
        )
}
