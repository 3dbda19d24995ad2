/*
 * Maps a sign-in UI state to isFallbackConsumed; a change to true hides the MFA action.
 */
package com.velrivex.invest.ui.signin

import io.reactivex.functions.Function

object MfaRequestMapper : Function<SignInUiModel, Boolean> {
  override fun apply(it: SignInUiModel) = it.isFallbackConsumed
}
