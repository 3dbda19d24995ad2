/*
 * Holds a sign-in session and derives its status from the id and state. Signed in needs only a
 * non-blank id, and fully signed in adds that the state is not MFA_REQUIRED.
 */
package com.velrivex.invest.domain.models

data class Session(
        val id: String,
        val customerId: String,
        val token: String,
        val state: SessionState,
        val mfaMechanism: MfaMechanism,
        val trustedDeviceValue: String = ""
) {
    companion object {
        fun nullSession() = Session(
                id = "",
                customerId = "",
                token = "",
                state = SessionState.INVALID,
                mfaMechanism = MfaMechanism.SMS
        )
    }

    val mfaRequired: Boolean
        get() = state == SessionState.MFA_REQUIRED

    val isSignedIn: Boolean
        get() = id.isNotBlank()

    val isFullySignedIn: Boolean
        get() = isSignedIn && !mfaRequired

    /**
     * Uses data-class equality on every field, so a session with blank ids but another state or
     * mechanism is not the null session.
     */
    val isNullSession: Boolean
        get() = this == nullSession()
}
