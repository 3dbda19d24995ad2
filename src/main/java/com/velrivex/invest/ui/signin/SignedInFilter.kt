/*
 * Passes states whose restartApp flag is set; the first such state restarts the app to the main
 * screen.
 */
package com.velrivex.invest.ui.signin

import io.reactivex.functions.Predicate

object SignedInFilter : Predicate<SignInUiModel> {
  override fun test(it: SignInUiModel) = it.restartApp
}
