/*
 * Converts each MFA view event into a generic UiEvent through the toUiEvent extension, so it can
 * merge into the activity's event stream.
 */
package com.velrivex.invest.ui.signin

import com.velrivex.design.view.MfaView
import com.velrivex.invest.mvi.UiEvent
import com.velrivex.invest.toUiEvent
import io.reactivex.functions.Function

object MfaInputIntentMapper : Function<MfaView.MfaUiEvent, UiEvent> {
  override fun apply(it: MfaView.MfaUiEvent) = it.toUiEvent()
}
