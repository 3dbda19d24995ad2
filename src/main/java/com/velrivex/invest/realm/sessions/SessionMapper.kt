/*
 * Converts sessions between the domain model and the Realm entity in both directions, storing the
 * state as a lowercase string and the MFA mechanism as an integer code.
 */
package com.velrivex.invest.realm.sessions

import com.velrivex.invest.domain.models.MfaMechanism
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.domain.models.SessionState

fun Session.toEntity(): SessionEntity {
    // Stored mechanism codes: 0 = SMS, 1 = TOTP, -1 = anything else
    val mechanism = when (mfaMechanism) {
        MfaMechanism.SMS -> 0
        MfaMechanism.TOTP -> 1
        else -> -1
    }
    // Arguments are positional and must follow SessionEntity's constructor order: id, customerId,
    // token, state, mechanism.
    return SessionEntity(id, customerId, token, state.toStateString(), mechanism)
}

fun SessionEntity.toSession() =
        Session(
                id = id,
                customerId = customerId,
                token = token,
                state = state.toSessionState(),
                mfaMechanism = when (mfaMechanism) {
                    // Codes other than 0 and 1, such as the -1 written for any mechanism besides
                    // SMS and TOTP, read back as UNKNOWN.
                    0 -> MfaMechanism.SMS
                    1 -> MfaMechanism.TOTP
                    else -> MfaMechanism.UNKNOWN
                }
        )

// Unrecognised stored values are treated as an invalid session
private fun String.toSessionState() = when (this) {
    "invalid" -> SessionState.INVALID
    "mfa_required" -> SessionState.MFA_REQUIRED
    "valid" -> SessionState.VALID
    else -> SessionState.INVALID
}

/**
 * No else branch, so adding a SessionState value stops this from compiling until it gets a string.
 */
private fun SessionState.toStateString() = when (this) {
    SessionState.INVALID -> "invalid"
    SessionState.MFA_REQUIRED -> "mfa_required"
    SessionState.VALID -> "valid"
}
