/*
 * Picks the possibly null sign-in error as the key that distinctUntilChanged compares, so the
 * error dialog reacts only when the error changes.
 */
package com.velrivex.invest.ui.signin

import com.velrivex.invest.domain.auth2.SignInError
import io.reactivex.functions.Function

object SignInErrorExtractor : Function<SignInUiModel, SignInError?> {
  override fun apply(vm: SignInUiModel) = vm.signInError
}
