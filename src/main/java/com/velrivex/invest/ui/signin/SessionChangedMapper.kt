/*
 * Wraps each session emitted by the session controller in a SessionChangedEvent, so the reducer
 * can store it in the UI state.
 */
package com.velrivex.invest.ui.signin

import com.velrivex.invest.domain.models.Session
import io.reactivex.functions.Function

object SessionChangedMapper : Function<Session, SignInViewModel.SessionChangedEvent> {
  override fun apply(t: Session): SignInViewModel.SessionChangedEvent {
    return toSessionChangedEvent(t)
  }

  private fun toSessionChangedEvent(session: Session): SignInViewModel.SessionChangedEvent {
    return SignInViewModel.SessionChangedEvent(session)
  }
}
