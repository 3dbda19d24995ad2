/*
 * Negates booleans, either as an RxJava map function or through a direct call.
 */
package com.velrivex.invest.ui

import io.reactivex.functions.Function

object BooleanInverter : Function<Boolean, Boolean> {
    override fun apply(value: Boolean): Boolean = invert(value)

    fun invert(value: Boolean): Boolean = !value
}
