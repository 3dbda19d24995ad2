/*
 * Passes only true values, so the MFA action is hidden only once isFallbackConsumed turns true.
 */
package com.velrivex.invest.ui.signin

import io.reactivex.functions.Predicate

object MfaCodeSentFilter : Predicate<Boolean> {
  override fun test(it: Boolean) = it
}
