/*
 * Turns an address Optional from the customer stream into an AddressChangedEvent carrying its
 * value, which may be null.
 */
package com.velrivex.invest.ui.receive

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.mvi.UiEvent
import io.reactivex.functions.Function

internal object AddressChangedMapper : Function<Optional<String>, UiEvent> {
    override fun apply(optional: Optional<String>) = ReceiveEvent.AddressChangedEvent(optional.value)
}
