/*
 * Buy event that reports whether the recurring option is enabled.
 */
package com.velrivex.invest.ui.buy

data class FeatureChanged(val isRecurringEnabled: Boolean): BuyEvent()
