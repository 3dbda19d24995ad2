/*
 * Extension functions that turn a picker step into what the screen renders and into a fixed screen
 * name. createPickerDisplay builds rows from string-array resources, picks a title and shows back
 * navigation only on the two day steps. getScreenName maps the same three steps to names, and
 * HIDDEN gets an empty display and a null name.
 */
package com.velrivex.invest.ui.recurring

import android.content.Context
import android.view.View
import com.velrivex.invest.R

fun RecurringPickerStep.createPickerDisplay(context: Context, selectedFrequency: RecurringFrequency): RecurringFrequencyDisplay {
    val items = ArrayList<Any>()
    // Left unassigned here; each branch that reaches the final return assigns it exactly once, and
    // the else branch returns early instead.
    val navigationVisibility: Int
    val title = when (this) {
        RecurringPickerStep.FREQUENCY -> {
            // map is used only for its side effect of adding one FrequencyItem per string, in
            // resource order.
            context.resources.getStringArray(R.array.recurring_buy_frequency_items).map {
                items.add(RecurringBuyFrequencyAdapter.RecurringFrequencySelectable.FrequencyItem(it))
            }
            navigationVisibility = View.INVISIBLE
            R.string.recurring_select_frequency
        }
        RecurringPickerStep.DAY_OF_WEEK -> {
            // The array index becomes the day value, so the first string in the array is day 0.
            context.resources.getStringArray(R.array.recurring_buy_day_of_week_items)
                    .forEachIndexed { index, dayOfWeek ->
                        items.add(RecurringBuyFrequencyAdapter.RecurringFrequencySelectable.DayOfWeekItem(index, dayOfWeek))
                    }
            navigationVisibility = View.VISIBLE
            R.string.recurring_select_day_of_week
        }
        RecurringPickerStep.DAY_OF_MONTH -> {
            // Shows a single row seeded with the stored day of month, or 1 when none is set; for
            // example, Weekly(3) has no dayOfMonth and so yields 1.
            val day = selectedFrequency.dayOfMonth ?: 1
            items.add(RecurringBuyFrequencyAdapter.RecurringFrequencySelectable.DayOfMonthItem(day))
            navigationVisibility = View.VISIBLE
            R.string.recurring_select_day_of_month
        }
        else -> {
            // HIDDEN returns the default display, with an empty title, no items and invisible
            // navigation.
            return RecurringFrequencyDisplay()
        }
    }

    return RecurringFrequencyDisplay(context.getString(title), items, navigationVisibility)
}

fun RecurringPickerStep.getScreenName(): String? {
    val screenName = when (this) {
        RecurringPickerStep.FREQUENCY -> "RB - Select Frequency"
        RecurringPickerStep.DAY_OF_WEEK -> "RB - Select Day of Week"
        RecurringPickerStep.DAY_OF_MONTH -> "RB - Select Day of Month"
        else -> null
    }
    return screenName
}
