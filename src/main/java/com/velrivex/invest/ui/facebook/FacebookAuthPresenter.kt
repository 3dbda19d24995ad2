/*
 * Runs the Facebook sign-in screen as a reactive state machine: one sign-in attempt built from the
 * injected access token and the controller's session stream arrive as external events. User events
 * are turned into sign-out, MFA-resend and MFA-submit actions on the SessionController.
 * FacebookAuthReducer folds the resulting events, along with the raw user events, into a
 * FacebookAuthViewModel. The action branches read the current session through
 * withLatestFrom(states), so a user event that arrives before states has emitted anything is
 * dropped.
 */
package com.velrivex.invest.ui.facebook

import com.velrivex.invest.domain.auth2.Dismissed
import com.velrivex.invest.domain.auth2.Expired
import com.velrivex.invest.domain.auth2.FacebookSignIn
import com.velrivex.invest.domain.auth2.MfaAction
import com.velrivex.invest.domain.auth2.MfaError
import com.velrivex.invest.domain.auth2.MfaInProgress
import com.velrivex.invest.domain.auth2.ResendMfaAction
import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.auth2.SignInError
import com.velrivex.invest.domain.auth2.SignInInProgress
import com.velrivex.invest.domain.auth2.SignInSuccess
import com.velrivex.invest.domain.auth2.SignOutAction
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.mvi.BasePresenter
import com.facebook.AccessToken
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

class FacebookAuthPresenter(
  private val accessToken: AccessToken,
  private val sessionManager: SessionController
): BasePresenter<FacebookAuthActivity, FacebookAuthViewModel>() {

  init {
    // Runs after the constructor properties are assigned, so accessToken and sessionManager are
    // usable from bindStates onward.
    bindStates()
  }

  /**
   * Default view model, where signInProgress already starts true and the session is the null
   * session.
   */
  override fun initialState() = FacebookAuthViewModel()

  override fun externalEvents(): Flowable<Any> {
    // Emits a single FacebookSignIn for the injected token, which facebookSignInStream turns into
    // the controller's sign-in events.
    val externalSignIn = Flowable
      .just(accessToken)
      .map(AccessTokenMapper)
      .compose(sessionManager.facebookSignInStream)

    // Each session the controller reports becomes a SessionChanged, which makes the reducer
    // replace the stored session.
    val sessionChanges = sessionManager.streamSessions()
      .map(SessionChangedMapper)

    // merge interleaves both sources as they emit, so session updates can arrive before, during or
    // after the sign-in result.
    return Flowable.merge(externalSignIn, sessionChanges)
  }

  /**
   * publish shares one upstream subscription among the four branches, so each event reaches every
   * branch without resubscribing the source. The final branch passes every event through
   * unchanged, so the reducer still sees MfaTokenChanged for codes of any length.
   */
  override fun eventMapper(): FlowableTransformer<Any, Any> = FlowableTransformer { actions ->
    actions.publish { action ->
      Flowable.merge(
        action.ofType(FallbackClicked::class.java)
          .withLatestFrom(states) { _, viewModel ->
            SignOutAction(viewModel.session)
          }
          .compose(sessionManager.signOutStream),
        action.ofType(SessionRequested::class.java)
          .withLatestFrom(states) { _, viewModel ->
            ResendMfaAction(viewModel.session)
          }
          .compose(sessionManager.resendMfaStream),
        action.ofType(MfaTokenChanged::class.java)
          // Only a complete six-character code is submitted
          .filter { it.mfaToken.length == 6 }
          .withLatestFrom(states) { event, viewModel ->
            MfaAction(event.mfaToken, viewModel.session)
          }
          .compose(sessionManager.mfaStream),
        action
      )
    }
  }

  /**
   * One shared stateless object serves as the reducer, so no per-presenter state lives in it.
   */
  override fun reducer(): BiFunction<FacebookAuthViewModel, Any, FacebookAuthViewModel> = FacebookAuthReducer

  /**
   * Wraps the token so it can enter the sign-in stream as a FacebookSignIn action.
   */
  private object AccessTokenMapper: Function<AccessToken, FacebookSignIn> {
    override fun apply(accessToken: AccessToken): FacebookSignIn = FacebookSignIn(accessToken)
  }

  private object SessionChangedMapper: Function<Session, SessionChanged> {
    override fun apply(session: Session): SessionChanged = SessionChanged(session)
  }

  /**
   * Pure reducer: each handled event returns a modified copy, and any other event returns the
   * state unchanged.
   */
  private object FacebookAuthReducer : BiFunction<FacebookAuthViewModel, Any, FacebookAuthViewModel> {

    /**
     * Example: MfaTokenChanged("12") stores "12" and clears any MfaError; a later MfaError sets
     * error and inProgress back to false.
     */
    override fun apply(state: FacebookAuthViewModel, event: Any): FacebookAuthViewModel = when (event) {
      is SignInInProgress -> state.copy(signInProgress = true)

      is SignInSuccess -> state.copy(
        session = event.session,
        signInProgress = false
      )

      is SignInError -> state.copy(signInError = event)

      is MfaTokenChanged -> state.copy(
        mfaToken = event.mfaToken,
        error = null
      )

      is SessionChanged -> state.copy(session = event.session)

      is MfaInProgress -> state.copy(inProgress = true)

      is MfaError -> state.copy(
        inProgress = false,
        error = event
      )

      is Expired -> state.copy(fallbackConsumed = true)

      is Dismissed -> state.copy(isCanceled = true)

      else -> state
    }
  }
}
