/*
 * Turns every UnlockRequest into a fresh SignOutAction, ignoring the request's content; the
 * presenter sends it to the sign-out stream.
 */
package com.velrivex.invest.ui.lock

import com.velrivex.invest.domain.auth2.SignOutAction
import io.reactivex.functions.Function

object UnlockMapper : Function<UnlockRequest, SignOutAction> {
    fun toUnlock(it: UnlockRequest): SignOutAction {
        return SignOutAction()
    }

    override fun apply(t: UnlockRequest): SignOutAction {
        return toUnlock(t)
    }
}
