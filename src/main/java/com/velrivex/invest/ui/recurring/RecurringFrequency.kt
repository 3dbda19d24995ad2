/*
 * Models a repeat schedule as a frequency key plus an optional day. Only Weekly sets dayOfWeek and
 * only Monthly sets dayOfMonth, while NoFrequency keeps the empty key.
 */
package com.velrivex.invest.ui.recurring

sealed class RecurringFrequency(val frequency: String = "",
                                val dayOfWeek: Int? = null,
                                val dayOfMonth: Int? = null) {
    class NoFrequency : RecurringFrequency()

    class Daily : RecurringFrequency(frequency = "daily")

    class Payday : RecurringFrequency(frequency = "payday")

    class Weekly(day: Int) : RecurringFrequency(frequency = "weekly", dayOfWeek = day)

    class Monthly(day: Int) : RecurringFrequency(frequency = "monthly", dayOfMonth = day)
}
