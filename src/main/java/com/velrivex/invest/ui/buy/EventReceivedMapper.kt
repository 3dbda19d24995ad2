package com.velrivex.invest.ui.buy

import com.velrivex.invest.mvi.UiEvent
import io.reactivex.functions.Function

/**
 * Discards the incoming event; every input maps to the same EventReceived.
 */
object EventReceivedMapper : Function<UiEvent, EventReceived> {
    override fun apply(t: UiEvent): EventReceived {
        return EventReceived
    }
}
