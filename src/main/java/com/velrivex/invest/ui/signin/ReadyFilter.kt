/*
 * Passes only states where MFA is required, which gates the clipboard code check in onResume.
 */
package com.velrivex.invest.ui.signin

import io.reactivex.functions.Predicate

object ReadyFilter : Predicate<SignInUiModel> {
  override fun test(it: SignInUiModel) = it.isMfaRequired
}
