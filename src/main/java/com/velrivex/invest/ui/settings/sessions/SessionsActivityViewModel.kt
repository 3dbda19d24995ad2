/*
 * Immutable state for the active-sessions screen, replaced by copies from the reducer; it tracks
 * the load and sign-out flags, their errors and the session list.
 */
package com.velrivex.invest.ui.settings.sessions

import com.velrivex.invest.domain.auth2.ActiveSession
import com.velrivex.invest.domain.auth2.AuthFailure
import com.velrivex.invest.domain.auth2.SessionResult

data class SessionsActivityViewModel(
    val getInProgress: Boolean = false,
    val getError: SessionResult.Error? = null,
    val sessions: List<ActiveSession> = emptyList(),
    val signOutInProgress: Boolean = false,
    val signOutError: AuthFailure.Error? = null
) {
    // Idle and at least one session besides the current one
    val hasOtherSessions
        get() = !getInProgress && !signOutInProgress && sessions.any { !it.current }
}
