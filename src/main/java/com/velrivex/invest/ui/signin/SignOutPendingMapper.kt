/*
 * Maps a sign-in UI state to showSignOutDialog, which decides when the sign-out dialog appears.
 */
package com.velrivex.invest.ui.signin

import io.reactivex.functions.Function

object SignOutPendingMapper : Function<SignInUiModel, Boolean> {
  override fun apply(it: SignInUiModel) = it.showSignOutDialog
}
