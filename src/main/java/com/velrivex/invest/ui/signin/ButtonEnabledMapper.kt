/*
 * Maps a sign-in UI state to its isSignInReady flag, which enables the sign-in button.
 */
package com.velrivex.invest.ui.signin

import io.reactivex.functions.Function

object ButtonEnabledMapper : Function<SignInUiModel, Boolean> {
  override fun apply(it: SignInUiModel) = it.isSignInReady
}
