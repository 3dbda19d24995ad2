/*
 * Turns a confirmed sign-out into a sign-out request for the session held in the latest UI state.
 */
package com.velrivex.invest.ui.signin

import com.velrivex.invest.domain.auth2.SignOutAction
import io.reactivex.functions.BiFunction

object SessionScreenMapper : BiFunction<SignInActivity.SignOutPositive, SignInUiModel, SignOutAction> {
  override fun apply(event: SignInActivity.SignOutPositive, viewModel: SignInUiModel): SignOutAction {
    return SignOutAction(viewModel.session)
  }
}
