/*
 * Carries just a Session, unlike MfaAction, which also holds a token.
 */
package com.velrivex.invest.domain.auth2

import com.velrivex.invest.domain.models.Session

data class ResendMfaAction(
    val session: Session
)
