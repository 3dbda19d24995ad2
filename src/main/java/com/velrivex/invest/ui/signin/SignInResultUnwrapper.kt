/*
 * Asserts that the MFA error is non-null; it runs only after SignInResultPresentFilter has removed
 * states without one.
 */
package com.velrivex.invest.ui.signin

import com.velrivex.invest.domain.auth2.MfaError
import io.reactivex.functions.Function

object SignInResultUnwrapper : Function<SignInUiModel, MfaError> {
  override fun apply(it: SignInUiModel) = it.mfaError!!
}
