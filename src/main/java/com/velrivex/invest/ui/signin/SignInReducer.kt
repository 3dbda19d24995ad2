/*
 * Folds each incoming event into a new immutable sign-in UI state and serves as the view model's
 * reducer. Every branch copies the previous state, so fields it does not name keep their values,
 * and an event of any unmatched type returns the state unchanged. Keypad digit events edit the
 * typed MFA token through the model's helpers, while domain results toggle the in-progress flags
 * and record errors.
 */
package com.velrivex.invest.ui.signin

import com.velrivex.invest.domain.auth2.Dismissed
import com.velrivex.invest.domain.auth2.MfaError
import com.velrivex.invest.domain.auth2.MfaInProgress
import com.velrivex.invest.domain.auth2.MfaSuccess
import com.velrivex.invest.domain.auth2.SignInError
import com.velrivex.invest.domain.auth2.SignInInProgress
import com.velrivex.invest.domain.auth2.SignInSuccess
import com.velrivex.invest.domain.models.Session
import com.velrivex.invest.ui.keypad.KeypadAction
import io.reactivex.functions.BiFunction

object SignInReducer : BiFunction<SignInUiModel, Any, SignInUiModel> {
  override fun apply(model: SignInUiModel, event: Any): SignInUiModel {

    var state = model

    when (event) {
      is SignInActivity.DismissedDialog -> {
        state = state.copy(signInError = null)
      }
      is SignInInProgress -> {
        state = state.copy(signInInProgress = true)
      }
      is SignInSuccess -> {
        // A successful sign-in also resets isFallbackConsumed, so a later submit sets it again.
        state = state.copy(
             signInInProgress = false,
             isFallbackConsumed = false,
             session = event.session
                          )
      }
      is SignInError -> {
        state = state.copy(signInInProgress = false, signInError = event)
      }
      is SignInViewModel.SessionChangedEvent -> {
        state = state.copy(session = event.session)
      }
      is SignInActivity.UsernameChanged -> {
        state = state.copy(username = event.username)
      }
      is SignInActivity.PasswordChanged -> {
        state = state.copy(password = event.password)
      }
      is MfaInProgress -> {
        state = state.copy(mfaInProgress = true)
      }
      is MfaError -> {
        // clear previous user entry when receive an error
        state = state.copy(mfaToken = "", mfaInProgress = false, mfaError = event)
      }
      is MfaSuccess -> {
        state = state.copy(mfaInProgress = false)
      }
      is Dismissed -> {
        state = state.copy(session = Session.nullSession(), restartApp = true)
      }
      is SignInActivity.SignOutDismissed -> {
        state = state.copy(showSignOutDialog = false)
      }
      is KeypadAction.NewDigit -> {
        state = state.withDigit(event.digit)
      }
      is KeypadAction.ClearAction -> {
        // ClearAction drops only the last digit, e.g. "1234" becomes "123", while BackspaceAction
        // below empties the whole token.
        state = state.withoutLastDigit()
      }
      is KeypadAction.BackspaceAction -> {
        state = state.clearMfaToken()
      }
      is KeypadAction.ResetAction -> {
        state = state.copy(showSignOutDialog = true)
      }
      is KeypadAction.SubmitAction -> {
        // This branch only marks the fallback as consumed; the resend request itself is built in
        // the view model's event mapper.
        state = state.copy(isFallbackConsumed = true)
      }
    }
    return state
  }
}
