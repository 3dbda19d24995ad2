/*
 * Immutable state of the sign-in screen, changed only by copies from the reducer or the token
 * helpers here; derived flags read the session and in-progress flags rather than being stored.
 */
package com.velrivex.invest.ui.signin

import com.velrivex.invest.domain.auth2.MfaError
import com.velrivex.invest.domain.auth2.SignInError
import com.velrivex.invest.domain.models.Session

data class SignInUiModel(
  val username: String = "",
  val password: String = "",
  val signInInProgress: Boolean = false,
  val signInError: SignInError? = null,
  val mfaToken: String = "",
  val mfaInProgress: Boolean = false,
  val mfaError: MfaError? = null,
  val isFallbackConsumed: Boolean = false,
  val session: Session = Session.nullSession(),
  val restartApp: Boolean = false,
  val showSignOutDialog: Boolean = false) {

  val isSessionSignedIn get() = session.isSignedIn

  val isMfaRequired get() = session.mfaRequired

  val isSignInReady: Boolean
    get() = !signInInProgress && !mfaInProgress && username.isNotEmpty() && password.isNotEmpty()

  val isNotBusy: Boolean
    get() = !signInInProgress && !mfaInProgress

  /**
   * Every token edit also clears mfaError, so an error from a rejected code disappears once the
   * user types again.
   */
  fun withDigit(digit: String) = copy(mfaToken = mfaToken + digit, mfaError = null)

  fun withoutLastDigit(): SignInUiModel {
    // substring(0, lastIndex) drops one character; an empty token stays empty instead of throwing.
    val inputedDigits = if (mfaToken.isNotEmpty()) mfaToken.substring(0, mfaToken.lastIndex) else ""
    return copy(mfaToken = inputedDigits, mfaError = null)
  }

  fun clearMfaToken() = copy(mfaToken = "", mfaError = null)
}
