/*
 * Wraps each password string in a PasswordChanged event for the presenter.
 */
package com.velrivex.invest.ui.signin

import io.reactivex.functions.Function

object PasswordChangeMapper : Function<String, SignInActivity.PasswordChanged> {
  override fun apply(it: String) = SignInActivity.PasswordChanged(it)
}
