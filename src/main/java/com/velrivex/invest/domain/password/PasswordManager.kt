/*
 * Turns streams of forgot, reset and change password actions into streams of results, each through
 * an RxJava FlowableTransformer. Each action's PasswordService call yields Success or ResultError,
 * which is mapped to the matching result type, with a Completed result emitted ahead of it.
 * Because of switchMap, a new action drops the pending request of the previous one, so only the
 * latest action's results reach the subscriber. Reset and change first check that the two new
 * passwords match, and when they differ they emit an error built from a context string without
 * calling the service.
 */
package com.velrivex.invest.domain.password

import android.annotation.SuppressLint
import android.content.Context

import com.velrivex.invest.domain.R
import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.auth.PasswordService

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer

class PasswordManager(
    private val context: Context,
    private val passwordService: PasswordService,
    private val sessionStore: SessionStore
) {

    /**
     * startWith emits ForgotPasswordCompleted before the service result, so subscribers see two
     * items for each action.
     */
    val forgotPasswordProcessor: FlowableTransformer<ForgotPasswordAction, ForgotPasswordResult> =
        FlowableTransformer { actions ->
            actions
                .switchMap { action ->
                    passwordService.forgotPassword(action.email)
                        .map { result ->
                            when (result) {
                                is Success -> ForgotPasswordSuccess()
                                is ResultError -> ForgotPasswordError(result.title, result.detail)
                            }
                        }
                        .toFlowable()
                        .startWith(ForgotPasswordCompleted())
                }
        }

    @SuppressLint("CheckResult")
    val resetPasswordProcessor: FlowableTransformer<ResetPasswordAction, ResetPasswordResult> = FlowableTransformer { actions ->
        actions
            .switchMap { action ->
                if (action.password != action.password2) {
                    // A mismatch short-circuits: only this error is emitted, with no Completed
                    // result and the default status of -1.
                    Flowable.just(ResetPasswordError(detail = context.getString(R.string.password_reset_password_mismatch)))
                } else {
                    // mfaToken is passed through unchanged, so it may be null here.
                    passwordService.resetPassword(action.password, action.token, action.mfaToken)
                        .map { result ->
                            when (result) {
                                is Success -> ResetPasswordSuccess()
                                is ResultError -> ResetPasswordError(
                                    result.code,
                                    result.title,
                                    result.detail
                                )
                            }
                        }
                        .toFlowable()
                        .startWith(ResetPasswordCompleted())
                }
            }
    }

    val changePasswordProcessor: FlowableTransformer<ChangePasswordAction, ChangePasswordResult> = FlowableTransformer { actions ->
        actions
            .switchMap { action ->
                if (action.password1 != action.password2) {
                    // Uses the same mismatch string as reset; this error keeps the default title.
                    Flowable.just(ChangePasswordError(detail = context.getString(R.string.password_reset_password_mismatch)))
                } else {
                    // take(1) uses only the first session that observeSession emits, so later
                    // session changes don't rerun the change for this action.
                    sessionStore.observeSession()
                        .take(1L)
                        .concatMap { session ->
                            passwordService.changePassword(session, action.oldPassword, action.password1)
                                .map { result ->
                                    when (result) {
                                        is Success -> ChangePasswordSuccess()
                                        is ResultError -> ChangePasswordError(
                                            result.title,
                                            result.detail
                                        )
                                    }
                                }
                                .toFlowable()
                                .startWith(ChangePasswordCompleted())
                        }
                }
            }
    }
}
