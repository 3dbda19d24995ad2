/*
 * Maps a sign-in UI state to mfaInProgress, which is shown as the MFA view's progress state.
 */
package com.velrivex.invest.ui.signin

import io.reactivex.functions.Function

object LoadingMapper : Function<SignInUiModel, Boolean> {
  override fun apply(it: SignInUiModel) = it.mfaInProgress
}
