package com.velrivex.invest.ui.password.change

import com.velrivex.invest.domain.password.PasswordManager
import com.velrivex.invest.mvi.BasePresenter
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer

class ChangePasswordPresenter(private val passwordManager: PasswordManager)
    : BasePresenter<ChangePasswordViewModel, Any>() {

    init {
        initialize()
    }

    override val reducer get() = StateReducer
    protected override fun createInitialState(): ChangePasswordViewModel {
        return ChangePasswordViewModel()
    }

    override fun getExternalEvents(): Flowable<Any> {
        // Supplies no outside events and never completes, so it adds nothing to the merged stream.
        return Flowable.never()
    }

    override fun getEventMapper(): FlowableTransformer<Any, Any> {
        // publish lets both branches share one subscription to the intents instead of subscribing
        // upstream twice.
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
