/*
 * Passes only states that carry a sign-in error, so later steps may treat the error as non-null.
 */
package com.velrivex.invest.ui.signin

import io.reactivex.functions.Predicate

object SignInErrorPresentFilter : Predicate<SignInUiModel> {
  override fun test(it: SignInUiModel) = it.signInError != null
}
