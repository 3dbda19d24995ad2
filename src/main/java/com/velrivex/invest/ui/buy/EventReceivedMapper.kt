package com.velrivex.invest.ui.buy

import com.velrivex.invest.mvi.UiEvent
import io.reactivex.functions.Function

/**
 * Discards the incoming event; every input maps to the same DismissEvent.
 */
object EventReceivedMapper : Function<UiEvent, DismissEvent> {
    override fun apply(t: UiEvent): DismissEvent {
        return DismissEvent
    }
}
