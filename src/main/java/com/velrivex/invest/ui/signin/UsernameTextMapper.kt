/*
 * Turns the username field's CharSequence text changes into plain Strings.
 */
package com.velrivex.invest.ui.signin

import io.reactivex.functions.Function

object UsernameTextMapper : Function<CharSequence, String> {
  override fun apply(it: CharSequence) = it.toString()
}
