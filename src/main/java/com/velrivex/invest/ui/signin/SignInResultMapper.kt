/*
 * Picks the possibly null MFA error as the distinctUntilChanged key, so the MFA result handler
 * reacts only when that error changes.
 */
package com.velrivex.invest.ui.signin

import com.velrivex.invest.domain.auth2.MfaError
import io.reactivex.functions.Function

object SignInResultMapper : Function<SignInUiModel, MfaError?> {
  override fun apply(vm: SignInUiModel) = vm.mfaError
}
