/*
 * Wraps each session from the session stream in a SessionChangedEvent for the presenter's merged
 * event flow.
 */
package com.velrivex.invest.ui.idv

import com.velrivex.invest.domain.models.Session
import io.reactivex.functions.Function

object SessionChangedMapper : Function<Session, IdvPresenter.SessionChangedEvent> {
    override fun apply(it: Session) = IdvPresenter.SessionChangedEvent(it)
}
