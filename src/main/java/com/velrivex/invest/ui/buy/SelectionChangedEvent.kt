/*
 * Buy event naming a recurring picker step; it is not a data class, so equality is identity-based.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.ui.recurring.RecurringPickerStep

class SelectionChangedEvent(val section : RecurringPickerStep) : BuyEvent()
