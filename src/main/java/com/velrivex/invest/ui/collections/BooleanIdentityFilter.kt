/*
 * Passes true values through unchanged and drops every false one.
 */
package com.velrivex.invest.ui.collections

import io.reactivex.functions.Predicate

object BooleanIdentityFilter : Predicate<Boolean> {
    override fun test(it: Boolean): Boolean = it
}
