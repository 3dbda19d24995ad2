/*
 * Converts each MfaView UI event into a UiEvent by calling its toUiEvent extension, one output for
 * each input.
 */
package com.velrivex.invest.ui.banks.banktransfer

import com.velrivex.design.view.MfaView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.toUiEvent
import io.reactivex.functions.Function

internal object MfaViewEventMapper : Function<MfaView.MfaUiEvent, UiEvent> {
    override fun apply(it: MfaView.MfaUiEvent) = it.toUiEvent()
}
