/*
 * Runs the verify-email screen as an MVI loop. Token events become VerifyEmailAction requests,
 * which go through the customer manager's verifyEmailEffect, and the router's onboarding flag
 * arrives as external events. The reducer then folds sign-in loading, success and error results
 * and onboarding changes into VerifyEmailViewModel. Any other event leaves the state unchanged.
 */
package com.velrivex.invest.ui.onboarding.email

import com.velrivex.invest.domain.customers.CustomerManager as CustomerEffects
import com.velrivex.invest.domain.customers.SignInError
import com.velrivex.invest.domain.customers.SignInLoading
import com.velrivex.invest.domain.customers.SignInSuccess
import com.velrivex.invest.domain.customers.VerifyEmailAction
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.ui.AppRouter
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

class VerifyEmailPresenter constructor(
    private val customerManager: CustomerEffects,
    private val interruptionManager: AppRouter
) : BasePresenter<MviView<VerifyEmailViewModel>, VerifyEmailViewModel>() {
    init {
        // This runs in init, after the constructor properties are assigned, so overrides that use
        // customerManager or interruptionManager can already see them.
        bindStates()
    }

    override fun initialState() = VerifyEmailViewModel()

    /**
     * distinctUntilChanged drops repeated flags, so the reducer sees only real transitions; for
     * example, the sequence true, true, false yields two events.
     */
    override fun externalEvents(): Flowable<Any> = interruptionManager.requiresMoreOnboarding
        .distinctUntilChanged()
        .map{ EmailVerificationEvent.RequiresOnboardingChangedEvent(it) }

    // Token changes become verification requests; all actions are passed on as well.
    override fun eventMapper(): FlowableTransformer<Any, Any> = FlowableTransformer { actions ->
        actions.publish { action ->
            Flowable.merge(
                action
                    .ofType(EmailVerificationEvent.EmailVerificationTokenChanged::class.java)
                    .map { VerifyEmailAction(it.token) }
                    .compose(customerManager.verifyEmailEffect),
                action
            )
        }
    }

    /**
     * An error clears verifyInProgress but copy keeps any earlier verifySuccess.
     * requiresOnboarding stays null until the router emits.
     */
    override fun reducer() = BiFunction<VerifyEmailViewModel, Any, VerifyEmailViewModel> { state, event ->
        when (event) {
            is SignInLoading -> state.copy(verifyInProgress = true)
            is SignInSuccess -> state.copy(verifyInProgress = false, verifySuccess = true)
            is SignInError -> state.copy(verifyInProgress = false, verifyError = event)
            is EmailVerificationEvent.RequiresOnboardingChangedEvent -> state.copy(requiresOnboarding = event.requiresOnboarding)
            else -> state
        }
    }
}
