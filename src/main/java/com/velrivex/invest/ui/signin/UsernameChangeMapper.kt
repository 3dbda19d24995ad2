/*
 * Wraps each username string in a UsernameChanged event for the presenter.
 */
package com.velrivex.invest.ui.signin

import io.reactivex.functions.Function

object UsernameChangeMapper : Function<String, SignInActivity.UsernameChanged> {
  override fun apply(it: String) = SignInActivity.UsernameChanged(it)
}
