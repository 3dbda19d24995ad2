/*
 * Turns an event plus the latest UI state into an MFA action holding the typed token and session.
 */
package com.velrivex.invest.ui.signin

import com.velrivex.invest.domain.auth2.MfaAction
import io.reactivex.functions.BiFunction

object MfaSubmitMapper : BiFunction<String, SignInUiModel, MfaAction> {
  override fun apply(event: String, viewModel: SignInUiModel): MfaAction {
    return MfaAction(viewModel.mfaToken, viewModel.session)
  }
}
