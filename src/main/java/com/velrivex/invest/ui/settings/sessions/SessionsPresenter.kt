/*
 * Drives the active-sessions screen as a reactive state machine. externalEvents emits one request
 * that the controller's active-sessions transformer turns into results. eventMapper passes
 * sign-out clicks through the controller's sign-out transformer and merges those results with the
 * raw events. SessionsReducer folds every item into a new SessionsActivityViewModel.
 */
package com.velrivex.invest.ui.settings.sessions

import com.velrivex.invest.domain.auth2.AuthFailure
import com.velrivex.invest.domain.auth2.Idle as GetActiveSessions
import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.auth2.SessionResult
import com.velrivex.invest.domain.auth2.Idle2 as SignOutSessions
import com.velrivex.invest.ui.settings.sessions.SessionsActivityEvent as SessionsEvent
import com.velrivex.invest.mvi.BasePresenter
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

class SessionsPresenter(
    private val sessionManager: SessionController
) : BasePresenter<SessionsActivity, SessionsActivityViewModel>() {

    init {
        bindStates()
    }

    override fun initialState(): SessionsActivityViewModel = SessionsActivityViewModel()

    /**
     * Emits the single GetActiveSessions request; the controller's transformer turns it into the
     * results the reducer folds in.
     */
    override fun externalEvents(): Flowable<Any> =
        Flowable.just(GetActiveSessions)
            .compose<Any>(sessionManager.activeSessionsStream)

    override fun eventMapper() = FlowableTransformer<Any, Any> { events ->
        return@FlowableTransformer events.publish { shared ->
            val disconnectAll = shared
                .ofType(SessionsEvent.SignOutClicked::class.java)
                .map { SignOutSessions }
                .compose<Any>(sessionManager.signOutActiveSessionsStream)

            // The merge keeps the original events, so DialogDismissed still reaches the reducer
            // alongside the sign-out results.
            return@publish Flowable.merge(disconnectAll, shared)
        }
    }

    override fun reducer(): BiFunction<SessionsActivityViewModel, Any, SessionsActivityViewModel> = SessionsReducer

    object SessionsReducer : BiFunction<SessionsActivityViewModel, Any, SessionsActivityViewModel> {
        override fun apply(state: SessionsActivityViewModel, result: Any): SessionsActivityViewModel {
            // Any result without a branch here, such as SignOutClicked itself, falls through and
            // returns the state unchanged.
            var newState = state
            when (result) {
                is SessionsEvent.DialogDismissed -> {
                    // Both errors are cleared together, so dismissing one dialog also drops a
                    // pending error of the other kind.
                    newState = newState.copy(
                        getError = null,
                        // dismiss sign out error
                        signOutError = null
                    )
                }
                is SessionResult.Loading -> {
                    newState = newState.copy(
                        getInProgress = true
                    )
                }
                is SessionResult.Success -> {
                    newState = newState.copy(
                        getInProgress = false,
                        sessions = result.sessions
                    )
                }
                is SessionResult.Error -> {
                    newState = newState.copy(
                        getInProgress = false,
                        getError = result
                    )
                }
                // Disconnect request is in progress
                is AuthFailure.Dismissed -> {
                    newState = newState.copy(signOutInProgress = true)
                }
                // All other sessions disconnected, hide all but current device
                is AuthFailure.Cancelled -> {
                    // Filters the previous state's list: with sessions A (current), B and C, only
                    // A remains, and hasOtherSessions becomes false.
                    newState = newState.copy(
                        sessions = state.sessions.filter { it.current },
                        signOutInProgress = false
                    )
                }
                is AuthFailure.Error -> newState = newState.copy(
                    signOutInProgress = false,
                    signOutError = result
                )
            }
            return newState
        }
    }
}
