/*
 * Runs the market detail screen for one currency code. Five repository and preference streams are
 * each mapped to their own event type and merged. The event mapper may also record a rating-dialog
 * timestamp. StateReducer then folds every event into MarketDetailViewState. The init block calls
 * BasePresenter's bindStates only after Kotlin has assigned all constructor properties.
 */
package com.velrivex.invest.ui.markets.details

import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.model.AppPreferencesRepository
import com.velrivex.invest.domain.transactions.TransactionRepository
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.markets.MarketsState
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit

class MarketDetailViewModel(
        private val currencyCode: String,
        private val currencyManager: CurrencyRepository,
        private val transactionManager: TransactionRepository,
        private val preferenceManager: AppPreferencesRepository,
        private val orderManager: OrderManager
) : BasePresenter<MviView<MarketDetailViewState>, MarketDetailViewState>() {

    /**
     * Each event carries exactly one field, and the reducer copies that field into the matching
     * state field.
     */
    data class CurrencyChangedEvent(val currency: Currency2) : UiEvent

    data class ShowTransactionsChangedEvent(val showTransactions: Boolean?) : UiEvent

    data class ShowUpcomingTransactionsChangedEvent(val showUpcomingTransactions: Boolean?) : UiEvent

    data class HasSuccessfulBuyChangedEvent(val hasSuccessfulBuy: Boolean) : UiEvent

    data class RatingDialogViewedChangedEvent(val ratingDialogViewed: Boolean) : UiEvent

    override fun initialState(): MarketDetailViewState {
        return createInitialState()
    }

    protected fun createInitialState(): MarketDetailViewState {
        return MarketDetailViewState()
    }

    override fun externalEvents(): Flowable<Any> {
        // Each source gets its own event type so the reducer can tell them apart. The
        // hasTransactions stream is delayed by three seconds, so hasSuccessfulBuy (and with it
        // isLoading) updates three seconds after the repository emits.
        return Flowable.mergeArray(
                currencyManager.streamCurrency(currencyCode).map(CurrencyChangedMapper),
                transactionManager.streamOrderTransactionsAvailable(currencyCode).map(TransactionsMapper),
                transactionManager.hasTransactions().delay(3, TimeUnit.SECONDS).map(SuccessfulBuyMapper),
                preferenceManager.streamRatingDialogViewed().map(RatingDialogMapper),
                orderManager.streamRecurringOrdersPresent(currencyCode).map(UpcomingTransactionsMapper)
        )
    }

    override fun eventMapper(): FlowableTransformer<Any, Any> {
        // publish shares one subscription to the incoming actions between both branches.
        // MarketsState.Empty actions are turned into a timestamped RatingDialogViewedAction and
        // handed to preferenceManager.ratingDialogEpic. Every action, Empty included, also flows
        // on unchanged through the second branch.
        return FlowableTransformer<Any, Any> { actions ->
            actions.publish { action ->
                Flowable.merge(
                        action.ofType(MarketsState.Empty::class.java).map(TimestampMapper).compose(preferenceManager.ratingDialogEpic),
                        action
                )
            }
        }
    }

    /**
     * StateReducer is a stateless object, so one instance can serve every view model.
     */
    override fun reducer(): BiFunction<MarketDetailViewState, Any, MarketDetailViewState> = StateReducer

    init {
        bindStates()
    }
}
