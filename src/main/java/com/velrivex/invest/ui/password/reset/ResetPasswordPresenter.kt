/*
 * Drives the password reset screen as a reactive state machine. View events, plus the auto-submit
 * events that externalEvents derives from the state stream, pass through eventMapper, which turns
 * each SubmitFormEvent into a ResetPasswordAction and runs it through the password manager's
 * processor. The resulting domain events, together with every original event, are folded by
 * reducer into new view models, starting from initialState.
 */
package com.velrivex.invest.ui.password.reset

import com.velrivex.invest.domain.password.PasswordManager
import com.velrivex.invest.domain.password.ResetPasswordAction
import com.velrivex.invest.domain.password.ResetPasswordCompleted
import com.velrivex.invest.domain.password.ResetPasswordError
import com.velrivex.invest.domain.password.ResetPasswordSuccess
import com.velrivex.invest.mvi.BasePresenter
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

class ResetPasswordPresenter(
        private val passwordManager: PasswordManager,
        private val token: String
) : BasePresenter<ResetPasswordActivity, ResetPasswordViewModel>() {

    /**
     * Kotlin sets constructor properties before init blocks run, so passwordManager and token
     * already hold their values when bindStates runs.
     */
    init {
        bindStates()
    }

    /**
     * All defaults: both passwords empty, no MFA code, idle and no error, so isSubmittable stays
     * false until both passwords are non-blank.
     */
    override fun initialState(): ResetPasswordViewModel {
        return ResetPasswordViewModel()
    }

    // Submits the form on its own once a six-digit MFA code has been entered
    override fun externalEvents(): Flowable<Any> =
            states
                    .distinctUntilChanged { vm: ResetPasswordViewModel -> vm.mfaToken }
                    .filter { it.mfaToken?.length == 6 }
                    .map { SubmitFormEvent(it.mfaToken) }

    override fun eventMapper() = FlowableTransformer<Any, Any> {
        // publish shares one upstream subscription between both merge branches, so every incoming
        // event is passed through once and each submit also adds the processor's outputs.
        it.publish { shared ->
            Flowable.merge(
                    shared.ofType(SubmitFormEvent::class.java)
                            .withLatestFrom(states, BiFunction { _: SubmitFormEvent, vm: ResetPasswordViewModel ->
                                ResetPasswordAction(
                                        password = vm.password,
                                        password2 = vm.password2,
                                        token = token,
                                        mfaToken = vm.mfaToken
                                )
                            })
                            .compose(passwordManager.resetPasswordProcessor),
                    shared
            )
        }
    }

    /**
     * The action's password, password2 and MFA code come from the latest state, not from the
     * SubmitFormEvent, and a submit that arrives before any state exists is dropped.
     * ResetPasswordCompleted clears mfaToken, so if the same six digits are entered again, the
     * change from null to the code counts as distinct and submits again. Events not matched here,
     * including SubmitFormEvent itself, return the state unchanged.
     */
    override fun reducer() = BiFunction { state: ResetPasswordViewModel, event: Any ->
        when (event) {
            is PasswordChangedEvent -> state.copy(password = event.password)
            is Password2ChangedEvent -> state.copy(password2 = event.password)
            is ResetPasswordCompleted -> state.copy(
                    mfaToken = null,
                    isInProgress = true
            )
            is ResetPasswordSuccess -> state.copy(
                    isInProgress = false,
                    isSuccess = true
            )
            is ResetPasswordError -> state.copy(
                    isInProgress = false,
                    error = event
            )
            is DismissedDialog -> state.copy(
                    error = null
            )
            is MfaTokenChanged -> state.copy(
                    mfaToken = event.mfaToken
            )
            else -> state
        }
    }

}
