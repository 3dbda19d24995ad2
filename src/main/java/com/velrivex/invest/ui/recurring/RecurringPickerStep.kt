/*
 * Stages of the frequency picker; HIDDEN makes createPickerDisplay return an empty display.
 */
package com.velrivex.invest.ui.recurring

enum class RecurringPickerStep {
    HIDDEN, FREQUENCY, DAY_OF_WEEK, DAY_OF_MONTH
}
