/*
 * Lets a PIN input through only when it is exactly four characters long; "123" and "12345" are
 * dropped.
 */
package com.velrivex.invest.ui.lock

import io.reactivex.functions.Predicate

object PinCompleteFilter : Predicate<PinInputChanged> {
    fun isFourDigitPin(it: PinInputChanged): Boolean {
        return it.pin.length == 4
    }

    override fun test(t: PinInputChanged): Boolean {
        return isFourDigitPin(t)
    }
}
