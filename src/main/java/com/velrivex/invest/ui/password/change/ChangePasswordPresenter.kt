/*
 * Runs the change-password screen: submit intents become change actions run through the password
 * manager's processor, and both the raw intents and the processor's results go to StateReducer,
 * which folds them into a ChangePasswordViewModel that starts from its defaults.
 */
package com.velrivex.invest.ui.password.change

import com.velrivex.invest.domain.password.PasswordManager
import com.velrivex.invest.mvi.BasePresenter
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer

class ChangePasswordPresenter(private val passwordManager: PasswordManager)
    : BasePresenter<ChangePasswordActivity, ChangePasswordViewModel>() {

    init {
        bindStates()
    }

    override fun reducer() = StateReducer
    override fun initialState(): ChangePasswordViewModel {
        return ChangePasswordViewModel()
    }

    override fun externalEvents(): Flowable<Any> {
        // Never emits and never completes, so no outside source feeds the state.
        return Flowable.never()
    }

    override fun eventMapper(): FlowableTransformer<Any, Any> {
        // publish gives both merged branches one shared upstream subscription.
        return FlowableTransformer { f ->
            f.publish{ shared ->
                // Submit intents are turned into change requests; every event is passed on as well
                Flowable.merge(
                        shared.ofType(SubmitChange::class.java)
                                .map(RequestMapper).compose(passwordManager.changePasswordProcessor),
                        shared
                )
            }
        }
    }
}
