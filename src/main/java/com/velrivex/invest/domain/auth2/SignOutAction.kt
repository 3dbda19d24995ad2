/*
 * Holds an optional pre-MFA Session, null when built without arguments.
 */
package com.velrivex.invest.domain.auth2

import com.velrivex.invest.domain.models.Session

data class SignOutAction(val preMfaSession: Session? = null)
