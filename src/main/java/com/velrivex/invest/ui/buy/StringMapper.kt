/*
 * Converts any CharSequence to a String through toString, for example the contents of a
 * StringBuilder.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Function

object StringMapper : Function<CharSequence, String> {
    override fun apply(it: CharSequence): String {
        return it.toString()
    }
}
