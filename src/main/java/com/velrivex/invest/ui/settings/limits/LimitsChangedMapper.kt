/*
 * Wraps each list of limits from the provider into a LimitsChanged event, for use by the event
 * mapper and the reducer.
 */
package com.velrivex.invest.ui.settings.limits

import com.velrivex.invest.domain.limits.Limit
import io.reactivex.functions.Function

internal object LimitsChangedMapper : Function<List<Limit>, LimitsEvent.LimitsChanged> {
    override fun apply(it: List<Limit>): LimitsEvent.LimitsChanged {
        return LimitsEvent.LimitsChanged(it)
    }
}
