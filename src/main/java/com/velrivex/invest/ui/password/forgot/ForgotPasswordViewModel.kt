/*
 * Turns forgot-password screen events into state for the activity, with no external event source.
 * Submit events take the email from the latest state and become a ForgotPasswordAction for the
 * password manager's processor. The processor's results are merged back with every raw event, so
 * the reducer receives both.
 */
package com.velrivex.invest.ui.password.forgot

import com.velrivex.invest.domain.password.ForgotPasswordAction
import com.velrivex.invest.domain.password.PasswordManager
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.ui.password.reset.SubmitFormEvent
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

class ForgotPasswordViewModel(private val passwordManager: PasswordManager) :
    BasePresenter<ForgotPasswordActivity, ForgotPasswordState>() {

    init {
        bindStates()
    }

    override fun initialState(): ForgotPasswordState = ForgotPasswordState()

    override fun externalEvents(): Flowable<Any> {
        return Flowable.empty()
    }

    override fun eventMapper(): FlowableTransformer<Any, Any> {
        return FlowableTransformer {
            // publish shares one upstream subscription between the submit branch and the
            // pass-through branch, so each event reaches both.
            it.publish { shared ->
                Flowable.merge(
                    shared.ofType(SubmitFormEvent::class.java)
                        .withLatestFrom(
                            states,
                            BiFunction<SubmitFormEvent, ForgotPasswordState, ForgotPasswordAction> { _, state ->
                                ForgotPasswordAction(state.email)
                            })
                        .compose(passwordManager.forgotPasswordProcessor),
                    shared)
            }
        }
    }

    override fun reducer(): BiFunction<ForgotPasswordState, Any, ForgotPasswordState> {
        return BiFunction { state, event -> ForgotPasswordReducer.reduce(state, event) }
    }
}
