/*
 * Maps a state snapshot to a Fallback2 wrapping its authState, which decides between signing out
 * and falling back to PIN.
 */
package com.velrivex.invest.ui.lock

import io.reactivex.functions.Function

object StateActionMapper : Function<LockScreenState, Fallback2> {
    fun toStateAction(it: LockScreenState): Fallback2 {
        return Fallback2(it.authState)
    }

    override fun apply(t: LockScreenState): Fallback2 {
        return toStateAction(t)
    }
}
