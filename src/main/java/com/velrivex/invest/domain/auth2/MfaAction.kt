/*
 * Pairs an MFA token string with the Session it goes with.
 */
package com.velrivex.invest.domain.auth2

import com.velrivex.invest.domain.models.Session

data class MfaAction(
    val token: String,
    val session: Session
)
