/*
 * Buy event that carries a RecurringFrequency; as a plain class, it compares by identity.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.ui.recurring.RecurringFrequency

class FrequencyChanged(val frequency: RecurringFrequency) : BuyEvent()
