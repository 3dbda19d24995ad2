/*
 * Drives the bank verification screen as a reactive state machine: fetch results for the account
 * arrive as external events, user intents pass through the event mapper, and the reducer folds
 * everything into a VerifyBankViewModel. On Submit, the latest state's amounts become a
 * VerifyBankAction handed to the bank verification epic, whose results (pending, error, completed)
 * come back to the same reducer alongside the raw intents.
 */
package com.velrivex.invest.ui.banks.tickle

import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.domain.banks.actions.BankLinkResult
import com.velrivex.invest.domain.banks.actions.FetchSuccess
import com.velrivex.invest.domain.banks.actions.FetchFailed
import com.velrivex.invest.domain.banks.actions.VerifyBankAction
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

/**
 * Presenter for verifying a bank account with two entered amounts.
 */
class VerifyBankPresenter(private val bankManager: BankEpics, private val bankAccountId: String)
    : BasePresenter<MviView<VerifyBankViewModel>, VerifyBankViewModel>() {

    init {
        bindStates()
    }

    override fun initialState(): VerifyBankViewModel {
        return VerifyBankViewModel()
    }

    override fun externalEvents(): Flowable<Any> {
        // The map only widens the fetch results to Any so they fit the shared event stream; the
        // reducer looks for FetchSuccess and FetchFailed among them.
        return bankManager.fetchBankAccount(bankAccountId).map { it }
    }

    override fun eventMapper(): FlowableTransformer<Any, Any> {
        return object : FlowableTransformer<Any, Any> {
            override fun apply(actions: Flowable<Any>): Flowable<Any> {
                // publish shares one subscription to the incoming events between the Submit branch
                // and the raw pass-through branch. Submit reads the amounts from the latest state,
                // not from the event; text that isn't a whole number becomes 0, so "12" gives 12
                // but "1a" gives 0.
                return actions.publish { action ->
                    val saveAction = action.ofType(VerifyBankIntent.Submit::class.java)
                            .withLatestFrom(states,
                                    BiFunction<VerifyBankIntent.Submit, VerifyBankViewModel, VerifyBankAction> { _, vm ->
                                        VerifyBankAction(bankAccountId,
                                                vm.amount1.toIntOrNull() ?: 0,
                                                vm.amount2.toIntOrNull() ?: 0)
                                    })
                            .compose(bankManager.verifyBankAccountEpic)

                    // Raw actions, Submit included, still reach the reducer alongside the
                    // verification results.
                    Flowable.merge(
                            saveAction,
                            action
                    )
                }
            }
        }
    }

    /**
     * Pure state transitions; any event it does not recognise leaves the state unchanged.
     */
    override fun reducer(): BiFunction<VerifyBankViewModel, Any, VerifyBankViewModel> {
        return BiFunction<VerifyBankViewModel, Any, VerifyBankViewModel> { state, event ->
            when(event) {
                is VerifyBankIntent.Amount1Changed -> {
                    state.copy(amount1 = event.amount1)
                }
                is VerifyBankIntent.Amount2Changed -> {
                    state.copy(amount2 = event.amount2)
                }
                is BankLinkResult.PendingLink -> {
                    state.copy(saveInProgress = true)
                }
                is BankLinkResult.LinkError -> {
                    // Each failed attempt lowers the remaining count by one, for example 3 becomes
                    // 2; if the count was never fetched it stays null.
                    state.copy(saveInProgress = false, saveError = event,
                            verificationAttemptsRemaining = state.verificationAttemptsRemaining?.minus(1))
                }
                is BankLinkResult.CompletedLink -> {
                    state.copy(saveInProgress = false, saveSuccess = true)
                }
                is VerifyBankIntent.Reset -> {
                    // Clears the save state
                    state.copy(saveError = null)
                }
                // -----------------------------------------------------------
                // State data from external sources
                is FetchSuccess -> {
                    // Server values replace the local ones and feed hasAttemptsRemaining and
                    // isValid in the view model.
                    state.copy(verificationAttemptsRemaining = event.bankAccount.verificationAttemptsRemaining,
                            canVerifyTickle = event.bankAccount.canVerifyTickle)
                }
                is FetchFailed -> {
                    state.copy(fetchBankError = event)
                }
                else -> state
            }
        }
    }


}
