/*
 * Passes each true Boolean through and drops every false one.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Predicate

object BooleanPassFilter : Predicate<Boolean> {
    override fun test(it: Boolean): Boolean = it
}
