/*
 * Maps each copy-button click to a change to page 2, the success page.
 */
package com.velrivex.invest.ui.receive

import com.velrivex.invest.mvi.UiEvent
import io.reactivex.functions.Function

internal object CopyEventMapper : Function<Unit, UiEvent> {
    override fun apply(it: Unit) = ReceiveEvent.PageChangedEvent(2)
}
