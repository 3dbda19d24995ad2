/*
 * Folds events into the screen state: a MaintenanceModeChangedEvent sets keepShowing to its isOn
 * value, and other events leave the state as is. For example, keepShowing true plus isOn false
 * gives false.
 */
package com.velrivex.invest.ui.maintenance

import io.reactivex.functions.BiFunction

internal object StateReducer : BiFunction<MaintenanceModeActivityViewModel, Any, MaintenanceModeActivityViewModel> {

    override fun apply(state: MaintenanceModeActivityViewModel, event: Any): MaintenanceModeActivityViewModel =
        when (event) {
            is MaintenanceModeChangedEvent -> state.copy(
                keepShowing = event.isOn
            )
            else -> state
        }
}
