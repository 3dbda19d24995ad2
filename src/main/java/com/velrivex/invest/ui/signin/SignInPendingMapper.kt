/*
 * True once the session is signed in with no MFA step left, which makes the activity finish with
 * RESULT_OK.
 */
package com.velrivex.invest.ui.signin

import io.reactivex.functions.Function

object SignInPendingMapper : Function<SignInUiModel, Boolean> {
  override fun apply(it: SignInUiModel): Boolean {
    return it.isSessionSignedIn && !it.isMfaRequired
  }
}
