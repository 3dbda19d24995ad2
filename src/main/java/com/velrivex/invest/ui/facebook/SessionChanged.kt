/*
 * Wraps each session the SessionController streams so that the reducer can store it.
 */
package com.velrivex.invest.ui.facebook

import com.velrivex.invest.domain.models.Session

data class SessionChanged(val session: Session) : FacebookAuthEvent()
