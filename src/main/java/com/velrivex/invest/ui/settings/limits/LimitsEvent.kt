/*
 * UI events for the limits screen, carrying either a newly chosen currency or a new list of
 * limits.
 */
package com.velrivex.invest.ui.settings.limits

import com.velrivex.invest.domain.currency2.Currency as Currency2
import com.velrivex.invest.domain.limits.Limit
import com.velrivex.invest.mvi.UiEvent

/**
 * MVI UI events
 */
sealed class LimitsEvent : UiEvent {
  data class CurrencyChanged(val currency: Currency2) : LimitsEvent()
  data class LimitsChanged(val limits: List<Limit>) : LimitsEvent()
}
