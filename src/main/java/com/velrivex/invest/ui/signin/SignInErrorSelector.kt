/*
 * Casts the sign-in error to non-null; it runs only after SignInErrorPresentFilter has dropped
 * states whose error is null.
 */
package com.velrivex.invest.ui.signin

import com.velrivex.invest.domain.auth2.SignInError
import io.reactivex.functions.Function

object SignInErrorSelector : Function<SignInUiModel, SignInError> {
  override fun apply(it: SignInUiModel) = it.signInError as SignInError
}
