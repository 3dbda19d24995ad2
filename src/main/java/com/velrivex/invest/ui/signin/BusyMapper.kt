/*
 * Maps each sign-in UI state to its signInInProgress flag, which drives the button spinner.
 */
package com.velrivex.invest.ui.signin

import io.reactivex.functions.Function

object BusyMapper : Function<SignInUiModel, Boolean> {
  override fun apply(it: SignInUiModel) = it.signInInProgress
}
