/*
 * Passes only tokens exactly six characters long; the characters are not checked to be digits.
 */
package com.velrivex.invest.ui.signin

import io.reactivex.functions.Predicate

object SixDigitCodeFilter: Predicate<String> {
  override fun test(t: String): Boolean {
    return isSixDigits(t)
  }

  private fun isSixDigits(t: String): Boolean {
    return t.length == 6
  }
}
