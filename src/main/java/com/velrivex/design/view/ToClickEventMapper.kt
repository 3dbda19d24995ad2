/*
 * Maps each action-button click signal to ActionTapped; the Unit value carries nothing.
 */
package com.velrivex.design.view

import com.velrivex.design.view.MfaView.MfaUiEvent
import io.reactivex.functions.Function

internal object ToClickEventMapper : Function<Unit, MfaUiEvent> {
  override fun apply(unit: Unit): MfaUiEvent = MfaUiEvent.ActionTapped
}
