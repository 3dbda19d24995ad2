/*
 * Turns the base currency and sign-in state into wallet view state. externalEvents pairs the two
 * streams, and for a signed-in user it also follows the bank accounts and the balance in that
 * currency, emitting one event type per case. WalletReducer folds each event into the previous
 * WalletViewModel, starting from an empty one.
 */
package com.velrivex.invest.ui.portfolio.summary

import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.balance.BalanceStreams
import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.models.Balance
import com.velrivex.invest.domain.models.BankAccount
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

class WalletPresenter(private val balanceManager: BalanceStreams,
                      private val sessionManager: SessionController,
                      private val bankManager: BankEpics,
                      private val currencyManager: CurrencyRepository) : BasePresenter<MviView<WalletViewModel>, WalletViewModel>() {

    /**
     * Emitted while signed out. It carries only the currency, so the reducer keeps any earlier
     * balance and bank accounts.
     */
    class CurrencySelected(val baseCurrency: Currency2) : UiEvent
    data class LoggedInState(val baseCurrency: Currency2, val bankAccounts: List<BankAccount>, val balance: Balance) : UiEvent

    init {
        bindStates()
    }

    override fun initialState(): WalletViewModel = WalletViewModel()

    /**
     * combineLatest emits nothing until both the currency stream and the sign-in stream have
     * emitted once, then emits again on either change.
     */
    override fun externalEvents(): Flowable<Any> = Flowable.combineLatest(currencyManager.streamCurrencyOrUsd(false), sessionManager.streamSignedIn(), BaseCurrencyCombiner)
            .switchMap(Function {
                val (loggedIn, baseCurrency) = it

                if (!loggedIn) {
                    Flowable.just(CurrencySelected(baseCurrency))

                } else {

                    Flowable.combineLatest(bankManager.bankAccounts(),
                            balanceManager.streamBalance(baseCurrency.code),
                            BiFunction<List<BankAccount>, Balance, LoggedInState> { bankAccounts, balance -> LoggedInState(baseCurrency, bankAccounts, balance) })
                }
            })

    override fun reducer() = WalletReducer

    object WalletReducer : BiFunction<WalletViewModel, Any, WalletViewModel> {
        /**
         * Unknown events return the same state unchanged, while LoggedInState replaces all four
         * fields and sets isLoggedIn to true.
         */
        override fun apply(state: WalletViewModel, event: Any): WalletViewModel =
                when (event) {
                    is LoggedInState -> state.copy(
                            balance = event.balance,
                            isLoggedIn = true,
                            baseCurrency = event.baseCurrency,
                            bankAccounts = event.bankAccounts)

                    is CurrencySelected -> state.copy(
                            isLoggedIn = false,
                            baseCurrency = event.baseCurrency)

                    else -> state
                }
    }

    override fun eventMapper() = PassThroughTransformer

    object PassThroughTransformer : FlowableTransformer<Any, Any> {
        override fun apply(upstream: Flowable<Any>) = upstream
    }

    object BaseCurrencyCombiner : BiFunction<Currency2, Boolean, Pair<Boolean, Currency2>> {
        /**
         * The argument order follows the combineLatest sources (currency, then sign-in), but the
         * pair puts loggedIn first to match the destructuring in externalEvents.
         */
        override fun apply(baseCurrency: Currency2, loggedIn: Boolean): Pair<Boolean, Currency2> = loggedIn to baseCurrency
    }
}
