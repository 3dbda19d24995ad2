/*
 * Builds the allocations screen state for an MVI presenter from seven repository streams plus view
 * events. externalEvents recombines those streams under the current base currency into
 * LoggedInState snapshots. eventMapper passes view events through and also turns taxes card
 * dismissals into a TaxesCardDismissedAction for the preferences epic. ViewStateReducer folds each
 * resulting item into a copy of AllocationsViewModel, starting from initialState, which reads the
 * bitcoin bonanza preference once.
 */
package com.velrivex.invest.ui.allocations

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.balance.BalanceStreams
import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.model.AppPreferencesRepository
import com.velrivex.invest.domain.model.BooleanPreference2
import com.velrivex.invest.domain.model.TaxesCardDismissedAction
import com.velrivex.invest.domain.model.TaxesCardDismissedResult
import com.velrivex.invest.domain.models.Allocation
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.portfolio.PortfolioRepository
import com.velrivex.invest.domain.portfolio.model.Stats
import com.velrivex.invest.domain.transactions.TransactionRepository
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.UiEvent as Behavior
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function7

class AllocationsPresenter(
        private val balanceManager: BalanceStreams,
        private val portfolioManager: PortfolioRepository,
        private val bankManager: BankEpics,
        private val currencyManager: CurrencyRepository,
        private val bitcoinBonanzaEnabled: BooleanPreference2,
        private val transactionManager: TransactionRepository,
        private val preferenceManager: AppPreferencesRepository) :
        BasePresenter<AllocationsView, AllocationsViewModel>() {

    init {
        // Whatever bindStates reads from the constructor properties is already set here, since
        // primary-constructor properties are assigned before init blocks run.
        bindStates()
    }

    /**
     * Comparing with == true treats a null preference value the same as false.
     */
    override fun initialState() = AllocationsViewModel(
            bitcoinBonanzaEnabled = bitcoinBonanzaEnabled.getValue() == true)

    override fun externalEvents(): Flowable<Any>
        {
            // switchMap starts a new combined stream for each currency emission and cancels
            // the earlier one. combineLatest emits nothing until all seven sources have emitted
            // at least once.
            return currencyManager.streamCurrencyOrUsd().switchMap { baseCurrency ->

                Flowable.combineLatest(
                        transactionManager.streamStatementsAvailable(),
                        balanceManager.streamAllocations(),
                        portfolioManager.streamLightSummary(),
                        portfolioManager.streamFullSummary(),
                        bankManager.bankAccounts(),
                        balanceManager.streamTotal(),
                        preferenceManager.streamTaxesCardDismissed(),
                        Function7 {
                            // Parameter order must match the seven sources above: the light
                            // summary feeds totalReturnStats and the full summary feeds
                            // lastDayStats, and since both are Stats, reordering either list would
                            // swap them without any compile error; statementsAvailable.value is
                            // passed unchanged, so hasTransactions may be null.
                            statementsAvailable: Optional<Boolean>, allocations: List<Allocation>,
                            totalReturnStats: Stats, lastDayStats: Stats,
                            bankAccounts: List<BankAccount>, totalInvestment: Money,
                            taxesCardDismissed: Boolean ->

                            LoggedInState(
                                    hasTransactions = statementsAvailable.value,
                                    allocations = allocations,
                                    totalReturnStats = totalReturnStats,
                                    lastDayStats = lastDayStats,
                                    bankAccounts = bankAccounts,
                                    baseCurrency = baseCurrency,
                                    totalInvestment = totalInvestment,
                                    taxesCardDismissed = taxesCardDismissed)
                        })
            }

        }

    override fun eventMapper(): FlowableTransformer<Any, Any> =
        FlowableTransformer {
            // Shares the upstream so every event passes through and dismissals also trigger the taxes card epic
            it.publish {
                // Merging keeps every original event, so DismissTaxes still reaches the reducer,
                // and whatever the epic emits reaches it too.
                Flowable.merge(it,
                        it.ofType(AllocationsView.DismissTaxes::class.java)
                                .map { TaxesCardDismissedAction }
                                .compose(preferenceManager.getTaxesCardEpic())
                )
            }
        }

    override fun reducer(): BiFunction<AllocationsViewModel, Any, AllocationsViewModel> =
        ViewStateReducer

    private object ViewStateReducer : BiFunction<AllocationsViewModel, Any, AllocationsViewModel> {
        /**
         * Items matching no branch, including DismissTaxes itself, return the state unchanged.
         */
        override fun apply(viewState: AllocationsViewModel, behavior: Any): AllocationsViewModel {
            return when (behavior) {
                is LoggedInState -> viewState.copy(
                        hasTransactions = behavior.hasTransactions,
                        allocations = behavior.allocations,
                        totalReturnStats = behavior.totalReturnStats,
                        lastDayStats = behavior.lastDayStats,
                        bankAccounts = behavior.bankAccounts,
                        baseCurrency = behavior.baseCurrency,
                        totalInvestment = behavior.totalInvestment,
                        taxesCardAvailable = !behavior.taxesCardDismissed)

                is AllocationsView.AnimatedEvent -> {
                    // Only this branch touches animateChart, so once the view reports the
                    // animation it stays false through later LoggedInState updates.
                    viewState.copy(animateChart = false)
                }
                is TaxesCardDismissedResult -> {
                    // Hides the card as soon as the dismissal result arrives, without waiting for
                    // the next LoggedInState.
                    viewState.copy(taxesCardAvailable = false)
                }
                else -> viewState
            }
        }
    }

    /**
     * Carries one combined snapshot from externalEvents to the reducer, typed as the imported
     * UiEvent under the alias Behavior.
     */
    data class LoggedInState(
            val hasTransactions: Boolean?,
            val allocations: List<Allocation>,
            val totalReturnStats: Stats,
            val lastDayStats: Stats,
            val bankAccounts: List<BankAccount>,
            val baseCurrency: Currency2,
            val totalInvestment: Money,
            val taxesCardDismissed: Boolean
    ) : Behavior
}
