/*
 * Wraps each emitted maintenance flag in a MaintenanceModeChangedEvent holding the same value.
 */
package com.velrivex.invest.ui.maintenance

import io.reactivex.functions.Function

internal object ChangedEventMapper : Function<Boolean, MaintenanceModeChangedEvent> {
    override fun apply(it: Boolean): MaintenanceModeChangedEvent = MaintenanceModeChangedEvent(it)
}
