/*
 * Turns every Unit emission into a FocusChangedEvent constructed with -1.
 */
package com.velrivex.invest.ui.buy

import io.reactivex.functions.Function

object InitialStateMapper : Function<Unit, FocusChangedEvent> {
    override fun apply(t: Unit): FocusChangedEvent {
        return FocusChangedEvent(-1)
    }
}
