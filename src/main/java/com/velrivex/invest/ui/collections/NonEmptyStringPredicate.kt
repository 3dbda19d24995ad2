/*
 * Passes any String with at least one character, so whitespace-only strings also pass.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Predicate

object NonEmptyStringPredicate : Predicate<String> {
  override fun test(it: String): Boolean = it.isNotEmpty()
}
