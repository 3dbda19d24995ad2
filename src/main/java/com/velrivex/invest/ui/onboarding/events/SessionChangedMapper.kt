/*
 * Wraps each signed-in boolean from the session stream in a SessionChangedEvent.
 */
package com.velrivex.invest.ui.onboarding.events

import io.reactivex.functions.Function

internal object SessionChangedMapper : Function<Boolean, SessionChangedEvent> {
    override fun apply(it: Boolean) = SessionChangedEvent(it)
}
