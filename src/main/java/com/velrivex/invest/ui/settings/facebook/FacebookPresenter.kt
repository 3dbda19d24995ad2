/*
 * Turns the identity manager's stream into screen state. Each emitted identity becomes a
 * FacebookIdentityChanged event, the event mapper passes events on unchanged, and the reducer
 * stores the event's identity in a new view model. The initial state has no identity, so its
 * isConnected stays null until the first emission.
 */
package com.velrivex.invest.ui.settings.facebook

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.identity.FacebookIdentity
import com.velrivex.invest.domain.identity.IdentityManager
import com.velrivex.invest.mvi.BasePresenter
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

class FacebookPresenter(private val identityManager: IdentityManager) : BasePresenter<FacebookActivity, FacebookViewModel>() {
  init {
    // Called from init, so state binding starts when the presenter is built, before any view can
    // attach.
    bindStates()
  }

  override fun initialState() = createInitialState()

  protected fun createInitialState(): FacebookViewModel {
    return FacebookViewModel()
  }

  override fun externalEvents(): Flowable<Any> {
    return identityManager.identity.map(IdentityToEvent)
  }

  object StateReducer : BiFunction<FacebookViewModel, Any, FacebookViewModel> {
    override fun apply(previousState: FacebookViewModel, event: Any): FacebookViewModel {
      // Any event other than an identity change leaves the state as it was.
      return if (event is FacebookIdentityChanged) {
        previousState.withIdentity(event.identity)
      } else {
        previousState
      }
    }
  }

  object PassThroughTransformer : FlowableTransformer<Any, Any>  {
    override fun apply(upstream: Flowable<Any>): Flowable<Any> {
      return upstream
    }
  }

  object IdentityToEvent : Function<Optional<FacebookIdentity>, FacebookIdentityChanged> {
    override fun apply(it: Optional<FacebookIdentity>): FacebookIdentityChanged {
      return FacebookIdentityChanged(it)
    }
  }

  override fun eventMapper(): FlowableTransformer<Any, Any> {
    return PassThroughTransformer
  }

  override fun reducer(): BiFunction<FacebookViewModel, Any, FacebookViewModel> {
    // StateReducer is stateless
    return StateReducer
  }
}
