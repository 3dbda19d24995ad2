/*
 * MVI presenter for the statements screen. Button events become RequestStatementAction values that
 * the transaction repository transforms into loading, idle or error results. Those results and the
 * raw UI events are reduced into a state holding success, inProgress and error. No outside events
 * are used, because externalEvents never emits.
 */
package com.velrivex.invest.ui.taxes

import com.velrivex.invest.domain.statement.RequestStatementAction
import com.velrivex.invest.domain.statement.RequestStatementError
import com.velrivex.invest.domain.statement.RequestStatementLoading
import com.velrivex.invest.domain.statement.RequestStatementIdle
import com.velrivex.invest.domain.transactions.TransactionRepository
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.FlowableTransformer
import com.velrivex.invest.ui.taxes.RequestStatementsViewModel as StatementsViewState

class RequestStatementsPresenter(private val transactionManager: TransactionRepository) :
        BasePresenter<MviView<StatementsViewState>, StatementsViewState>() {

    override fun initialState() = createInitialState()

    override fun externalEvents(): Flowable<Any> = Flowable.never()

    /**
     * publish shares one upstream between three branches. The raw action branch forwards every
     * event unchanged, so dismissal and reset events also reach the reducer.
     */
    override fun eventMapper(): FlowableTransformer<Any, Any> = FlowableTransformer { it ->
        it.publish(Function<Flowable<Any>, Flowable<Any>> { action ->
            Flowable.merge(
                    action.ofType(YearlyRequested::class.java).map(YearlyRequestMapper)
                            .compose(transactionManager.getStatementActions()),
                    action.ofType(AllRequested::class.java).map(AllRequestMapper)
                            .compose(transactionManager.getStatementActions()),
                    action
            )
        })
    }

    override fun reducer(): BiFunction<StatementsViewState, Any, StatementsViewState> = StateReducer

    private object YearlyRequestMapper : Function<YearlyRequested, RequestStatementAction> {
        override fun apply(event: YearlyRequested): RequestStatementAction =
                RequestStatementAction(isYearly = true)
    }

    private object AllRequestMapper : Function<AllRequested, RequestStatementAction> {
        override fun apply(event: AllRequested): RequestStatementAction =
                RequestStatementAction(isYearly = false)
    }

    /**
     * Idle is read as a finished request. For example, Loading gives inProgress true; then Idle
     * gives success true with inProgress false; then ResetSuccess sets success back to false.
     * Unknown events, including the raw button events, leave the state unchanged.
     */
    private object StateReducer : BiFunction<StatementsViewState, Any, StatementsViewState> {
        override fun apply(state: StatementsViewState, event: Any): StatementsViewState =
                when (event) {
                    is RequestStatementIdle -> state.copy(success = true, inProgress = false, error = null)
                    is RequestStatementError -> state.copy(success = false, inProgress = false, error = event)
                    is RequestStatementLoading -> state.copy(success = false, inProgress = true, error = null)
                    is StatementErrorDialogDismissed -> state.copy(error = null)
                    is ResetSuccess -> state.copy(success = false)
                    else -> state
                }
    }

    /**
     * Starts with both flags false and no error.
     */
    protected fun createInitialState() = StatementsViewState(false, false, null)

    object YearlyRequested : UiEvent
    object AllRequested : UiEvent
    object  StatementErrorDialogDismissed : UiEvent
    object  ResetSuccess : UiEvent

    /**
     * Runs after the constructor property is set, so the reducer pipeline can use
     * transactionManager.
     */
    init {
        bindStates()
    }
}
