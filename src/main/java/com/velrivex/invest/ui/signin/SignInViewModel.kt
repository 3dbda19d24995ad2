/*
 * Wires the sign-in screen's events into the session controller's request streams and folds the
 * results into SignInUiModel through SignInReducer. Session changes from the controller arrive as
 * external events. User actions are split by type inside a single publish, so every branch shares
 * one upstream subscription. Each branch reads the latest state through withLatestFrom and hands a
 * domain action to the matching controller transformer.
 */
package com.velrivex.invest.ui.signin

import com.velrivex.invest.domain.auth2.SessionController
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.mvi.BasePresenter
import com.velrivex.invest.mvi.MviView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.ui.keypad.KeypadAction
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

class SignInViewModel(
  val sessionManager: SessionController
) : BasePresenter<MviView<SignInUiModel>, SignInUiModel>() {

  data class SessionChangedEvent(val session: Session) : UiEvent

  init {
    bindStates()
  }

  override fun initialState(): SignInUiModel = createInitialState()

  protected fun createInitialState(): SignInUiModel {
    return SignInUiModel()
  }

  override fun externalEvents(): Flowable<Any> {
    val session: Flowable<Any> = sessionManager.streamSessions()
         .map(SessionChangedMapper)

    return session
  }

  override fun eventMapper(): FlowableTransformer<Any, Any> {
    return object: FlowableTransformer<Any, Any> {
      override fun apply(actions: Flowable<Any>): Publisher<Any> {
        return mapActions(actions)
      }

      private fun mapActions(actions: Flowable<Any>): Flowable<Any> {
        return actions.publish(object : Function<Flowable<Any>, Flowable<Any>> {
          override fun apply(t: Flowable<Any>): Flowable<Any> {
            return mergeActions(t)
          }

          private fun mergeActions(t: Flowable<Any>): Flowable<Any> {
            // A submit key press asks the controller to resend the MFA code for the current
            // session.
            val signIn = t
                 .ofType(KeypadAction.SubmitAction::class.java)
                 .withLatestFrom(states, SessionFromStateMapper)
                 .compose(sessionManager.resendMfaStream)

            val signOut = t
                 .ofType(SignInActivity.SignOutPositive::class.java)
                 .withLatestFrom(states, SessionScreenMapper)
                 .compose(sessionManager.signOutStream)

            val login = t
                 .ofType(SignInActivity.AttemptSignIn::class.java)
                 .map(SignInRequestMapper)
                 .compose(sessionManager.signInStream)

            // Auto-submit: each new digit switches to the states processor, so the token is read
            // from the state rather than the event, and an MFA request is sent once the token is
            // exactly six characters and differs from the last token seen; e.g. typing the sixth
            // digit of "123456" sends it once.
            val mfa = t
                 .ofType(KeypadAction.NewDigit::class.java)
                 .switchMap(object : Function<KeypadAction.NewDigit, io.reactivex.processors.BehaviorProcessor<SignInUiModel>> {
                   override fun apply(newDigit: KeypadAction.NewDigit): io.reactivex.processors.BehaviorProcessor<SignInUiModel> {
                     return states
                   }
                 })
                 .map(MfaTokenExtractor)
                 .distinctUntilChanged()
                 .filter(SixDigitCodeFilter)
                 .withLatestFrom(states, MfaSubmitMapper)
                 .compose(sessionManager.mfaStream)

            // Results from the four branches and the original actions reach the reducer in one
            // stream.
            return Flowable.merge(listOf(
                 signIn,
                 signOut,
                 login,
                 mfa,
                 t //do not lose events that we haven't combined
                                  ))
          }
        })
      }
    }
  }

  override fun reducer(): BiFunction<SignInUiModel, Any, SignInUiModel> = SignInReducer
}
