/*
 * Presenter for the onboarding screen that turns UI actions and session changes into L1ViewModel
 * state through OnboardingReducer. Signed-in flags from the session controller become
 * SessionChangedEvent values. Every action passes through eventMapper unchanged. A ResetEvent also
 * starts a sign-up built from the latest state. The reducer then applies both the original actions
 * and the sign-up results that come back.
 */
package com.velrivex.invest.ui.onboarding.events

import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.customers.CustomerManager
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import org.reactivestreams.Publisher

class OnboardingViewModel(val customerManager: CustomerManager,
                          private val sessionManager: SessionController) : BasePresenter<MviView<L1ViewModel>, L1ViewModel>() {
    init {
        bindStates()
    }

    override fun initialState(): L1ViewModel = createInitialState()

    protected fun createInitialState(): L1ViewModel = L1ViewModel()

    override fun externalEvents(): Flowable<Any> {
        return sessionManager
                .streamSignedIn()
                .distinctUntilChanged()
                .map(SessionChangedMapper)
    }

    override fun eventMapper(): FlowableTransformer<Any, Any> {
        return object : FlowableTransformer<Any, Any> {
            override fun apply(actions: Flowable<Any>): Publisher<Any> {
                return transformActions(actions)
            }

            fun transformActions(actions: Flowable<Any>): Flowable<Any> {
                // A sign-up request reads the current state once and runs it through the
                // sign-up effect; every event is also passed on unchanged.
                return actions.publish {
                    // publish gives the sign-up branch and the pass-through branch one shared
                    // subscription to the actions.
                    action ->
                    Flowable.merge(
                            action.ofType(ResetEvent::class.java)
                                    .flatMap {
                                        states.take(1)
                                    }
                                    .filter(PassThroughFilter)
                                    .withLatestFrom(states, CustomerRequestBuilder)
                                    .compose(customerManager.signUpEffect),
                            action)
                }
            }
        }
    }

    override fun reducer(): BiFunction<L1ViewModel, Any, L1ViewModel> {
        return OnboardingReducer
    }

}
