/*
 * Drives the portfolio screen state from domain streams. externalEvents turns eight manager
 * streams, through the mapper singletons, into typed event objects, adds the complete-your-account
 * flow, and merges all nine into one Flowable. eventMapper passes those events through unchanged.
 * reducer supplies ViewStateReducer, which folds each event into a copy of PortfolioUiModel,
 * starting from initialState. The nested event classes are the shared vocabulary between the
 * mappers and the reducer, and each one carries a single value that lands in a single model field.
 */
package com.velrivex.invest.ui.portfolio

import com.velrivex.invest.domain.actions.OrderManager
import com.velrivex.invest.domain.balance.BalanceStreams
import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.currency2.Currency
import com.velrivex.invest.domain.customers.CustomerManager as CustomerEffects
import com.velrivex.invest.domain.model.AppPreferencesRepository
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.transactions.TransactionRepository
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

class PortfolioPresenter(
    private val balanceManager: BalanceStreams,
    private val transactionManager: TransactionRepository,
    private val sessionManager: SessionController,
    private val bankManager: BankEpics,
    private val currencyManager: CurrencyRepository,
    private val orderManager: OrderManager,
    private val customerManager: CustomerEffects,
    private val preferenceManager: AppPreferencesRepository
) : BasePresenter<MviView<PortfolioUiModel>, PortfolioUiModel>() {

    init {
        // The injected managers are already assigned when bindStates runs, because Kotlin sets
        // primary-constructor properties before init blocks.
        bindStates()
    }

    /**
     * Every field starts at its default: the nullable flags and balance are null and the non-null
     * flags are false until an event sets them.
     */
    override fun initialState(): PortfolioUiModel = PortfolioUiModel()

    /**
     * Each event holds one value for one PortfolioUiModel field; the nullable ones are built from
     * Optional-wrapped streams and can set their field back to null.
     */
    data class BaseCurrencyChanged(val currency: Currency) : UiEvent
    data class EquivalentBalanceChanged(val money: Money) : UiEvent
    data class ShowUpcomingTransactionsChangedEvent(val showUpcomingTransactions: Boolean?) : UiEvent
    data class ShowTransactionsChangedEvent(val showTransactions: Boolean?) : UiEvent
    data class ShowStarterCollectionChangedEvent(val hasBuytransactions: Boolean?) : UiEvent
    data class SignedInEvent(val signedIn: Boolean) : UiEvent
    data class HasBankAccountsChanged(val hasBankAccount: Boolean) : UiEvent
    data class ShowSettingsBadgeChanged(val showSettingsBadge: Boolean) : UiEvent


    override fun externalEvents(): Flowable<Any> {
        // distinctUntilChanged drops a currency equal to the previous one, so a repeat causes no
        // extra state copy.
        val baseCurrency: Flowable<out BaseCurrencyChanged> =
            currencyManager.streamCurrencyOrUsd()
                .distinctUntilChanged()
                .map(BaseCurrencyMapper)
        val initialBalance: Flowable<out EquivalentBalanceChanged> =
            balanceManager.streamEquivalentTotal().map(BalanceChangeMapper)
        val showUpcomingTransactions: Flowable<out ShowUpcomingTransactionsChangedEvent> =
            orderManager.streamRecurringOrdersPresent()
                .map(UpcomingTransactionsMapper)
        val recentTransactions: Flowable<out ShowTransactionsChangedEvent> =
            transactionManager.streamTransactionsAvailable().map(TransactionsMapper)
        val signedInEvent: Flowable<out SignedInEvent> =
            sessionManager.streamSignedIn().map(SignedInMapper)
        val hasBankAccounts: Flowable<out HasBankAccountsChanged> =
            bankManager.hasBankAccounts().map(HasBankAccountMapper)
        val showStarterCollection: Flowable<out ShowStarterCollectionChangedEvent> =
            transactionManager.streamStatementsAvailable().map(BuyTransactionsMapper)
        val showSettingsBadge: Flowable<out ShowSettingsBadgeChanged> =
            bankManager.hasSettingsBadge().map(SettingsBadgeMapper)
        // Its events are handled by the reducer's CompleteYourAccountEvent branch, which reads
        // only isAnyCardShown.
        val completeYourAccount: Flowable<out CompleteYourAccountEvent> = createCompleteYourAccountFlow(
            orderManager = orderManager,
            customerManager = customerManager,
            bankManager = bankManager,
            sessionManager = sessionManager,
            preferenceManager = preferenceManager
        )

        // mergeArray interleaves events in arrival order with no ordering between sources, and an
        // error from any one source ends the merged stream.
        val internalEvents: Flowable<Any> = Flowable.mergeArray<Any>(
            baseCurrency,
            initialBalance,
            showUpcomingTransactions,
            recentTransactions,
            signedInEvent,
            hasBankAccounts,
            showStarterCollection,
            showSettingsBadge,
            completeYourAccount
        )

        return internalEvents
    }

    override fun eventMapper() = IdentityTransformer

    /**
     * ViewStateReducer returns the state unchanged for any event type outside its branches.
     */
    override fun reducer(): BiFunction<PortfolioUiModel, Any, PortfolioUiModel> = ViewStateReducer
}
