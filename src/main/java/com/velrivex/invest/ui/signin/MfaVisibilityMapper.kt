/*
 * True only when the session is signed in and MFA is still required, which shows the MFA view.
 */
package com.velrivex.invest.ui.signin

import io.reactivex.functions.Function

object MfaVisibilityMapper : Function<SignInUiModel, Boolean> {
  override fun apply(it: SignInUiModel) = it.isSessionSignedIn && it.isMfaRequired
}
