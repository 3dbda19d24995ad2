/*
 * Passes only true values, so the sign-out dialog is shown only when showSignOutDialog turns true.
 */
package com.velrivex.invest.ui.signin

import io.reactivex.functions.Predicate

object SignOutDialogFilter : Predicate<Boolean> {
  override fun test(it: Boolean) = it
}
