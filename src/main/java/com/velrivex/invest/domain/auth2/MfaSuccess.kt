/*
 * MfaState success case that holds a Session.
 */
package com.velrivex.invest.domain.auth2

import com.velrivex.invest.domain.models.Session

data class MfaSuccess(
    val session: Session
) : MfaState()
