/*
 * Keeps the email-verification screen's state by folding customer updates, email identity updates,
 * resend results and UI actions into one view model. Streams from the customer and identity
 * managers become change events. UI actions pass through the event mapper, which turns a resend
 * request into a resend call for the primary identity and merges the results back in. The reducer
 * copies each event it recognises into a new view model and leaves the model unchanged for
 * anything else.
 */
package com.velrivex.invest.ui.onboarding.email

import com.velrivex.invest.domain.customers.CustomerManager
import com.velrivex.invest.domain.identity.IdentityManager
import com.velrivex.invest.domain.identity.ResendEmailAction
import com.velrivex.invest.domain.identity.ResendEmailState
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

class EmailVerificationPresenter constructor(
        private val customerManager: CustomerManager, private val identityManager: IdentityManager
) : BasePresenter<MviView<EmailVerificationViewModel>, EmailVerificationViewModel>() {

    init {
        bindStates()
    }

    override fun initialState(): EmailVerificationViewModel {
        return EmailVerificationViewModel()
    }

    override fun externalEvents(): Flowable<Any> {
        // distinctUntilChanged compares the data-class events by value, so a re-emitted equal
        // customer or identity list produces no new state.
        val customer = customerManager.streamCustomer().map(::CustomerChangedEvent).distinctUntilChanged()
        val identities = identityManager.emailIdentities.map(::EmailIdentitiesChangedEvent).distinctUntilChanged()

        return Flowable.merge(customer, identities)
    }

    override fun eventMapper(): FlowableTransformer<Any, Any> {
        // publish shares one upstream subscription between the resend branch and the pass-through
        // branch, so every action still reaches the reducer. A ResendAction takes the latest view
        // model and is dropped while no identities are loaded. Otherwise the primary identity's id
        // goes to the resend transformer.
        return FlowableTransformer { actions ->
            actions.publish { shared ->
                Flowable.merge(
                        shared.ofType(ResendAction::class.java)
                                .withLatestFrom(states, BiFunction<ResendAction, EmailVerificationViewModel, EmailVerificationViewModel> { _, vm ->
                                    vm
                                })
                                .filter { it.identities.isNotEmpty() }
                                .map { it.identities.first { it.isPrimary }.id }
                                .map(::ResendEmailAction)
                                .compose(identityManager.resendEmailTransformer),
                        shared)
            }
        }
    }

    /**
     * Pending, Failure and Success set resendInProgress. ResetEvent and ConfirmAction clear the
     * error and success flags that the view shows.
     */
    override fun reducer(): BiFunction<EmailVerificationViewModel, Any, EmailVerificationViewModel> {
        return BiFunction { viewModel, event ->
            when (event) {
                is CustomerChangedEvent -> viewModel.copy(customer = event.customer)
                is EmailIdentitiesChangedEvent -> viewModel.copy(identities = event.identities)
                is ResendEmailState.Pending -> viewModel.copy(resendInProgress = true)
                is ResendEmailState.Failure -> viewModel.copy(resendInProgress = false, resendError = event)
                is ResendEmailState.Success -> viewModel.copy(resendInProgress = false, resendSuccess = true)
                is ResetEvent -> viewModel.copy(resendError = null)
                is ConfirmAction -> viewModel.copy(resendSuccess = false)
                else -> viewModel
            }
        }
    }
}
