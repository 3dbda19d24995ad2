/*
 * Ignores the submit event's content and builds a resend-MFA request from the session held in the
 * latest UI state.
 */
package com.velrivex.invest.ui.signin

import com.velrivex.invest.domain.auth2.ResendMfaAction
import com.velrivex.invest.ui.keypad.KeypadAction
import io.reactivex.functions.BiFunction

object SessionFromStateMapper : BiFunction<KeypadAction.SubmitAction, SignInUiModel, ResendMfaAction> {
  override fun apply(event: KeypadAction.SubmitAction, viewModel: SignInUiModel): ResendMfaAction {
    return ResendMfaAction(viewModel.session)
  }
}
