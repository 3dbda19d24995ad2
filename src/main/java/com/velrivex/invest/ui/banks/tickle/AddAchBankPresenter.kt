/*
 * An MVI presenter for the add-ACH-bank form. User actions pass through eventMapper, which adds
 * results from two BankEpics flows, and the reducer folds everything into an AddAchBankViewModel
 * that starts from its defaults. A valid routing-number edit starts a supported-bank lookup, and
 * Submit sends the latest routing and account numbers to the add-account epic. The Idle, Success
 * and Error results of each epic drive that flow's progress flag, and a Success either opens the
 * supported-bank dialog or marks the bank verified.
 */
package com.velrivex.invest.ui.banks.tickle

import com.velrivex.invest.domain.banks.AddAchBankAction as AddBankAction
import com.velrivex.invest.domain.banks.BankEpics
import com.velrivex.invest.domain.banks.PlaidSupportedBankAction
import com.velrivex.invest.domain.banks.SupportedBanksResult
import com.velrivex.invest.domain.banks.VerificationResult
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

/**
 * Handles interactions and permutations to the [AddAchBankViewModel].
 */
class AddAchBankPresenter(
    private val bankManager: BankEpics
) : BasePresenter<MviView<AddAchBankViewModel>, AddAchBankViewModel>() {

    init {
        bindStates()
    }

    override fun initialState(): AddAchBankViewModel = AddAchBankViewModel()

    override fun externalEvents(): Flowable<Any> = Flowable.empty()

    /**
     * publish shares one upstream subscription across the three branches, and the raw events are
     * merged back in so the reducer also sees the user actions. The state taken by withLatestFrom
     * may not hold the new routing number yet, so it is copied in before the check.
     */
    override fun eventMapper(): FlowableTransformer<Any, Any> = FlowableTransformer { it.publish { events: Flowable<Any> ->
        Flowable.merge(
            events,
            events.ofType(AddAchBankAction.RoutingNumberChanged::class.java)
                .withLatestFrom(states) { action, state ->
                    state.copy(routingNumber = action.routingNumber)
                }
                .flatMap { state: AddAchBankViewModel ->
                    // Only a valid routing number is looked up
                    if (state.isRoutingNumberValid) {
                        // For example, 123456780 passes the checksum:
                        // 7*(1+4+7)+3*(2+5+8)+9*(3+6)=210, and 210 % 10 is 0, which is the last
                        // digit.
                        Flowable.just(PlaidSupportedBankAction(state.routingNumber))
                    } else {
                        // A partial or bad number emits nothing, so no lookup and no progress
                        // state starts.
                        Flowable.empty<PlaidSupportedBankAction>()
                    }
                }
                .compose(bankManager.plaidSupportedBankEpic),

            events.ofType(AddAchBankAction.Submit::class.java)
                .withLatestFrom(states) { _, state ->
                    AddBankAction(state.routingNumber, state.accountNumber)
                }
                .compose(bankManager.addAchBankAccountEpic)
        )
    }}

    /**
     * Unknown events leave the state as it is. A failed bank lookup stores an empty list rather
     * than null, and ClearFields resets neither the error nor the progress flags.
     */
    override fun reducer(): BiFunction<AddAchBankViewModel, Any, AddAchBankViewModel> = BiFunction { state, it -> when (it) {
        is AddAchBankAction.Dismiss -> state.copy(error = null)
        is AddAchBankAction.DismissSuccess -> state.copy(plaidSupportedBankShowDialog = false)
        is AddAchBankAction.RoutingNumberChanged -> state.copy(routingNumber = it.routingNumber)
        is AddAchBankAction.AccountNumberChanged -> state.copy(accountNumber = it.accountNumber)
        is AddAchBankAction.ClearFields -> state.copy(
            routingNumber = "",
            accountNumber = "",
            plaidSupportedBank = null
        )

        is VerificationResult.Idle -> state.copy(isInProgress = true)
        is VerificationResult.Success -> state.copy(
            isInProgress = false,
            isSuccess = true,
            verificationMessage = it.verificationMessage
        )
        is VerificationResult.Error -> state.copy(
            isInProgress = false,
            error = it
        )

        is SupportedBanksResult.Idle -> state.copy(plaidSupportedBankIsInProgress = true)
        is SupportedBanksResult.Success -> state.copy(
            plaidSupportedBankIsInProgress = false,
            plaidSupportedBank = it.bankName,
            plaidSupportedBankShowDialog = true
        )
        is SupportedBanksResult.Error -> state.copy(
            plaidSupportedBankIsInProgress = false,
            plaidSupportedBank = emptyList()
        )

        else -> state
    }}
}
