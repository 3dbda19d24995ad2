/*
 * Maps a sign-in UI state to isNotBusy, which enables or disables every input field.
 */
package com.velrivex.invest.ui.signin

import io.reactivex.functions.Function

object IsEnabledMapper : Function<SignInUiModel, Boolean> {
  override fun apply(it: SignInUiModel) = it.isNotBusy
}
