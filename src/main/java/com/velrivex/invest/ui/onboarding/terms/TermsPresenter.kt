/*
 * Turns terms-screen events into TermsViewModel states. Each ContinueAction becomes a
 * CustomerDefaults value and runs through the customer manager's agree-to-terms effect. The
 * effect's results are merged with the raw view events and fed to the reducer, which updates the
 * checked, progress, success and error fields. bindStates is called once, at construction.
 */
package com.velrivex.invest.ui.onboarding.terms

import com.velrivex.invest.domain.customers.AgreeToTermsError
import com.velrivex.invest.domain.customers.AgreedState
import com.velrivex.invest.domain.customers.CustomerDefaults
import com.velrivex.invest.domain.customers.CustomerManager
import com.velrivex.invest.domain.customers.UnverifiedState
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

class TermsPresenter(private val customerManager: CustomerManager): BasePresenter<MviView<TermsViewModel>, TermsViewModel>() {

    init {
        bindStates()
    }


    override fun initialState(): TermsViewModel = createInitialState()


    override fun externalEvents(): Flowable<Any> = Flowable.never()


    /**
     * publish shares one upstream subscription between two branches. View events are forwarded to
     * the reducer unchanged, and continue clicks are also fed into the effect.
     */
    override fun eventMapper(): FlowableTransformer<Any, Any> =
        FlowableTransformer { events ->
            events.publish { shared ->
                Flowable.merge(
                    shared.ofType(ContinueAction::class.java)
                        .map { CustomerDefaults() }
                        .compose(customerManager.agreeToTermsEffect),
                    shared
                )
            }
        }


    /**
     * Unlisted events, including ContinueAction itself, return the old state unchanged. No branch
     * resets success or checked.
     */
    override fun reducer(): BiFunction<TermsViewModel, Any, TermsViewModel> =
        BiFunction { old, event ->
            when (event) {
                is CheckedAction -> old.copy(checked = event.checked)
                is ResetEvent -> old.copy(error = null)

                is AgreedState -> old.copy(inProgress = true)
                is UnverifiedState -> old.copy(inProgress = false, success = true)

                is AgreeToTermsError -> old.copy(inProgress = false, error = event)

                else -> old
            }
        }


    protected fun createInitialState(): TermsViewModel = TermsViewModel()


}
