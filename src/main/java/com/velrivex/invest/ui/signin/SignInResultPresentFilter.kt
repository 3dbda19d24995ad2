/*
 * Passes only states that hold an MFA error, so the non-null assertion in SignInResultUnwrapper
 * cannot fail.
 */
package com.velrivex.invest.ui.signin

import io.reactivex.functions.Predicate

object SignInResultPresentFilter : Predicate<SignInUiModel> {
  override fun test(it: SignInUiModel) = it.mfaError != null
}
