package com.velrivex.invest.ui.lock

import io.reactivex.functions.Function

object StateActionMapper : Function<LockScreenState, FallbackChanged> {
    /**
     * The fallback is derived solely from the state's authState.
     */
    fun toStateAction(it: LockScreenState): FallbackChanged {
        return FallbackChanged(it.authState)
    }

    override fun apply(t: LockScreenState): FallbackChanged {
        return toStateAction(t)
    }
}
