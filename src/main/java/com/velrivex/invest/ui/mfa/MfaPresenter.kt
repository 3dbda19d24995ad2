/*
 * Keeps the multi-factor screen's state as an MfaViewModel. It folds events into the model through
 * a reducer, starting from a default model. Each session the SessionController emits becomes a
 * SessionChangedEvent. init calls the inherited bindStates, so this wiring is requested as soon as
 * the presenter is constructed.
 */
package com.velrivex.invest.ui.mfa

import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.UiEvent
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import org.reactivestreams.Publisher

class MfaPresenter
    constructor(private val sessionManager: SessionController)
  : BasePresenter<MfaView2, MfaViewModel>() {
  init {
    bindStates()
  }

  override fun initialState(): MfaViewModel = MfaViewModel()

  override fun externalEvents(): Flowable<Any> {
    return sessionManager.streamSessions()
      .map { session -> SessionChangedEvent(session) }
  }

  override fun reducer(): BiFunction<MfaViewModel, Any, MfaViewModel> {
    return MfaReducer
  }

  override fun eventMapper(): FlowableTransformer<Any, Any> {
    return PassThroughTransformer
  }

  private object PassThroughTransformer: FlowableTransformer<Any, Any> {
    override fun apply(upstream: Flowable<Any>): Publisher<Any> {
      // Returns upstream as is, so no event is mapped or filtered.
      return upstream
    }
  }

  private object MfaReducer:
      BiFunction<MfaViewModel, Any, MfaViewModel> {
    override fun apply(state: MfaViewModel, event: Any): MfaViewModel {
      // An expiry marks the fallback as consumed and keeps the session. A session change replaces
      // the session. Any other event returns the same state object.
      return when (event) {
        is SessionExpiredEvent ->
          state.copy(mfaFallbackConsumed = true)
        is SessionChangedEvent ->
          state.copy(session = event.session)
        else -> state
      }
    }
  }

  data class SessionChangedEvent(val session: Session): UiEvent

  class SessionExpiredEvent(): UiEvent
}
