/*
 * Maps each show-button click to a change to page 1, the share page.
 */
package com.velrivex.invest.ui.receive

import com.velrivex.invest.mvi.UiEvent
import io.reactivex.functions.Function

internal object ShowEventMapper : Function<Unit, UiEvent> {
    override fun apply(it: Unit) = ReceiveEvent.PageChangedEvent(1)
}
