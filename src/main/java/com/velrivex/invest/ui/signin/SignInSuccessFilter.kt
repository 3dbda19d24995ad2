/*
 * Passes only true values, so the activity finishes only when sign-in completes with no MFA step
 * left.
 */
package com.velrivex.invest.ui.signin

import io.reactivex.functions.Predicate

object SignInSuccessFilter : Predicate<Boolean> {
  override fun test(it: Boolean) = it
}
