/*
 * Pulls the typed MFA token out of a UI state so the view model can watch it change.
 */
package com.velrivex.invest.ui.signin

import io.reactivex.functions.Function

object MfaTokenExtractor: Function<SignInUiModel, String> {
  override fun apply(state: SignInUiModel): String {
    return extractMfaToken(state)
  }

  private fun extractMfaToken(state: SignInUiModel): String {
    return state.mfaToken
  }
}
