package com.velrivex.invest.ui

/**
 * Events transient to the view.
 */
sealed class ViewEffect {
    /**
     * Objects with no data, so any two instances of one effect are equal.
     */
    object Dismiss : ViewEffect()
    object Retry : ViewEffect()
    object Refresh : ViewEffect()
    object Refreshed : ViewEffect()
    object Loading : ViewEffect()
}
