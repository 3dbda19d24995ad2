/*
 * Copies a sign-in attempt's username, password, MFA bypass token and Facebook access token, in
 * that positional order, into the domain SignInAction sent to the sign-in stream.
 */
package com.velrivex.invest.ui.signin

import com.velrivex.invest.domain.auth2.SignInAction
import io.reactivex.functions.Function

object SignInRequestMapper : Function<SignInActivity.AttemptSignIn, SignInAction> {
  override fun apply(t: SignInActivity.AttemptSignIn): SignInAction {
    return toSignInRequest(t)
  }

  private fun toSignInRequest(attemptSignIn: SignInActivity.AttemptSignIn): SignInAction {
    return with(attemptSignIn) {
      SignInAction(
           username,
           password,
           mfaBypassToken,
           facebookAccessToken
                  )
    }
  }
}
