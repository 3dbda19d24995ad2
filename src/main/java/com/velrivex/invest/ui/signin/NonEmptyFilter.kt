/*
 * Passes only non-empty strings, dropping the empty result when the clipboard holds no usable
 * code.
 */
package com.velrivex.invest.ui.signin

import io.reactivex.functions.Predicate

object NonEmptyFilter : Predicate<String> {
  override fun test(it: String) = it.isNotEmpty()
}
