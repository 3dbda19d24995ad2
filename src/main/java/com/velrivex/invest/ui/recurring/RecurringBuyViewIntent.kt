/*
 * Lists the user actions the recurring-buy screen emits: pause toggling, delete, confirm and back.
 */
package com.velrivex.invest.ui.recurring

import com.velrivex.invest.mvi.UiEvent

sealed class RecurringBuyViewIntent : UiEvent {
    data class Pause(val toPause: Boolean) : RecurringBuyViewIntent()
    object DeleteIntent : RecurringBuyViewIntent()
    object Confirm : RecurringBuyViewIntent()
    object Back : RecurringBuyViewIntent()
}
