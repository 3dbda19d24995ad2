/*
 * Ignores its input, which can be of any type, and always emits a SelectionChangedEvent for the
 * FREQUENCY picker step.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.ui.recurring.RecurringPickerStep
import io.reactivex.functions.Function

object FrequencySectionMapper : Function<Any, SelectionChangedEvent> {
    override fun apply(t: Any): SelectionChangedEvent {
        return SelectionChangedEvent(RecurringPickerStep.FREQUENCY)
    }
}
