/*
 * Builds display strings for a recurring order: the source amount via MoneyFormatter, a title
 * naming the target basket or coin, a description of the schedule frequency, and the next
 * scheduled date. Each extension reads fields of RecurringOrderItem and resolves Android string
 * resources through the passed Context. Cases it cannot describe fall back to an empty string,
 * with a Timber warning for an unknown frequency, an unknown day or a missing day of month.
 */
package com.velrivex.invest

import android.content.Context
import com.velrivex.invest.domain.models.RecurringCurrencyType
import com.velrivex.invest.domain.models.RecurringOrderItem
import com.velrivex.invest.format.DateFormatter
import com.velrivex.invest.format.MoneyFormatter
import timber.log.Timber

fun RecurringOrderItem.formatFromAmount(): String {
    // Delegates to MoneyFormatter with the order's source amount and source currency.
    return MoneyFormatter.formatMoney(fromAmount, fromCurrency)
}

// For Basket buy we show basket name, for Coin buy we show coin name or symbol, depending on [getTitleFromCurrencyName]
fun RecurringOrderItem.getUpcomingBuyTitle(context: Context, getTitleFromCurrencyName: Boolean = true): String {
    val toBasket = toCollection
    val toCoin = toCurrency

    // When the type and its matching target disagree, for example type BASKET but toCollection
    // null, target is empty and the title resource is still filled with an empty name.
    val target = if (type == RecurringCurrencyType.BASKET && toBasket != null) {
        toBasket.displayName
    } else if (type == RecurringCurrencyType.COIN && toCoin != null) {
        if (getTitleFromCurrencyName) toCoin.name else toCoin.displayCode
    } else ""

    return context.getString(R.string.recurring_details_upcoming_buy_title, target)
}

fun RecurringOrderItem.getFrequencyDescription(
    context: Context
): String {
    // `orderScheduleFrequencies` has two elements when a payday is selected
    if (orderScheduleFrequencies.size == 2) {
        return context.getString(R.string.recurring_frequency_selected_payday)
    }

    // Only the first schedule entry is read, and an empty list leaves schedule null.
    val schedule = orderScheduleFrequencies.firstOrNull()

    return when (frequency) {
        "daily" ->
            context.getString(R.string.recurring_buy_daily)
        "weekly" -> {
            val dayOfWeekName = schedule?.dayOfWeek?.let {
                getDayOfWeekName(it, context)
            }
            context.getString(
                R.string.recurring_frequency_selected_weekly,
                dayOfWeekName
            )
        }
        "monthly" -> {
            // A monthly order needs a day of month, and without one the description is empty.
            val dayOfMonth = schedule?.dayOfMonth

            if (dayOfMonth != null) {
                context.getString(
                    R.string.recurring_frequency_selected_monthly,
                    context.getDayOfMonthSuffix(dayOfMonth)
                )
            } else {
                Timber.w("dayOfMonth should not be null")
                ""
            }
        }
        else -> {
            Timber.w("Unknown frequency: $frequency")
            ""
        }
    }
}

// Day index 0 is Monday, 6 is Sunday
fun getDayOfWeekName(
    day: Int,
    context: Context
): String {
    // Any index outside 0..6 yields an empty name.
    return when (day) {
        0 ->
            context.getString(R.string.recurring_buy_monday)
        1 ->
            context.getString(R.string.recurring_buy_tuesday)
        2 ->
            context.getString(R.string.recurring_buy_wednesday)
        3 ->
            context.getString(R.string.recurring_buy_thursday)
        4 ->
            context.getString(R.string.recurring_buy_friday)
        5 ->
            context.getString(R.string.recurring_buy_saturday)
        6 ->
            context.getString(R.string.recurring_buy_sunday)
        else -> {
            Timber.w("Unknown day of week: $day")
            ""
        }
    }
}

fun RecurringOrderItem.getScheduledForText(
    context: Context
): String {
    // Only the first entry of nextOccurrence is shown, and when the list is empty no text is
    // produced at all.
    val scheduledDate = nextOccurrence.firstOrNull() ?: return ""

    return context.getString(
        R.string.recurring_buy_scheduled_for,
        DateFormatter.format2(scheduledDate)
    )
}

fun RecurringOrderItem.formatFromAmountLabel(): String {
    return MoneyFormatter.formatMoney(fromAmount, fromCurrency)
}
