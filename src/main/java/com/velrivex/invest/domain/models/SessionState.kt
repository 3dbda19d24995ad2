/*
 * Session statuses; Session tests only MFA_REQUIRED directly, through mfaRequired.
 */
package com.velrivex.invest.domain.models

enum class SessionState {
    INVALID,
    MFA_REQUIRED,
    VALID
}
