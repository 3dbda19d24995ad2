package com.velrivex.invest.ui.maintenance

/**
 * ViewModel to represent view on screen.
 */
data class MaintenanceModeActivityViewModel(
    val keepShowing: Boolean
)
