package com.velrivex.invest.ui.markets

import com.velrivex.invest.ui.markets.MarketsListPresenter.SessionChangedEvent
import io.reactivex.functions.Function

/**
 * Wraps each signed-in Boolean from the session stream in a SessionChangedEvent for the reducer.
 */
internal object SignedInMapper : Function<Boolean, SessionChangedEvent> {
  override fun apply(it: Boolean): SessionChangedEvent {
    return SessionChangedEvent(it)
  }
}
