/*
 * Converts a completed PIN input into an UnlockPinAction holding the same PIN text, which the lock
 * manager's action transformer then processes.
 */
package com.velrivex.invest.ui.lock

import com.velrivex.invest.domain.balances.UnlockPinAction
import io.reactivex.functions.Function

object PinSubmitMapper : Function<PinInputChanged, UnlockPinAction> {
    fun toPinSubmission(it: PinInputChanged): UnlockPinAction {
        return UnlockPinAction(it.pin)
    }

    override fun apply(t: PinInputChanged): UnlockPinAction {
        return toPinSubmission(t)
    }
}
