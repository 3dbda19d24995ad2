package com.velrivex.invest.ui.maintenance

import com.velrivex.invest.mvi.UiEvent

/**
 * Event to represent a change to the maintenance mode flag.
 */
data class MaintenanceModeChangedEvent(val isOn: Boolean) : UiEvent
