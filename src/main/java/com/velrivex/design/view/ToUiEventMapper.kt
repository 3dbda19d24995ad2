/*
 * Translates keypad events into screen events for userEvents: a digit keeps its text, delete
 * becomes Backspace and clear becomes Submit. As an expression, the when must cover every
 * NumericKeypadEvent case to compile.
 */
package com.velrivex.design.view

import com.velrivex.design.view.MfaView.MfaUiEvent
import com.velrivex.design.view.NumericKeypadView.NumericKeypadEvent
import io.reactivex.functions.Function

internal object ToUiEventMapper : Function<NumericKeypadEvent, MfaUiEvent> {
  override fun apply(numericKeypadEvent: NumericKeypadEvent): MfaUiEvent = when (numericKeypadEvent) {
    is NumericKeypadEvent.DigitEnteredEvent -> MfaUiEvent.DigitEntered(
      numericKeypadEvent.digit)
    NumericKeypadEvent.DeleteEvent -> MfaUiEvent.Backspace
    NumericKeypadEvent.ClearEvent -> MfaUiEvent.Submit
  }
}
