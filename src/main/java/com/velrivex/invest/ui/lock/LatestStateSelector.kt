/*
 * Combiner for withLatestFrom that drops the PinVerifiedState trigger and returns the latest
 * lock-screen state unchanged.
 */
package com.velrivex.invest.ui.lock

import io.reactivex.functions.BiFunction

object LatestStateSelector : BiFunction<PinVerifiedState, LockScreenState, LockScreenState> {
    override fun apply(pinVerified: PinVerifiedState, vm: LockScreenState): LockScreenState {
        return vm
    }
}
