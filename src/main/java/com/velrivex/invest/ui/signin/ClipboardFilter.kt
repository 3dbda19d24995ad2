/*
 * Passes only true values, so the activity acts only when the MFA view should become visible.
 */
package com.velrivex.invest.ui.signin

import io.reactivex.functions.Predicate

object ClipboardFilter : Predicate<Boolean> {
  override fun test(it: Boolean) = it
}
