/*
 * Converts recurring orders between the domain model and the Realm entity model in both
 * directions, and does the same for their schedule frequencies. Dates are stored as
 * epoch-millisecond longs, and the amount as a string plus a currency. toEntity and
 * toRecurringOrder must stay mirror images so that saving and then loading an order returns the
 * same values.
 */
package com.velrivex.invest.realm.orders

import com.velrivex.invest.domain.models.Frequency
import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.models.RecurringOrder
import com.velrivex.invest.realm.orders.model.FrequencyEntity
import com.velrivex.invest.realm.orders.model.RecurringOrderEntity
import io.realm.RealmList
import java.util.Date

fun RecurringOrder.toEntity(): RecurringOrderEntity {
    return RecurringOrderEntity(
        id = id,
        fromAmount = fromAmount.amount.toString(),
        fromCurrency = fromAmount.currency,
        currencyType = currencyType,
        toPurchase = toPurchase,
        fiatAccountId = fiatAccountId,
        status = status,
        frequency = frequency,
        orderScheduleFrequencies = RealmList<FrequencyEntity>().apply {
            addAll(orderScheduleFrequencies.map { it.toFrequencyEntity() })
        },
        lastOccurrence = firstOccurrence.time,
        nextOccurrence = RealmList<Long>().apply {
            // Each date is stored as its millisecond value, so Date(1000) is kept as 1000 and
            // restored by Date(1000).
            addAll(nextOccurrence.map { it.time })
        }
    )
}

fun Frequency.toFrequencyEntity(): FrequencyEntity {
    return FrequencyEntity(
        dayOfMonth = dayOfMonth,
        dayOfWeek = dayOfWeek
    )
}

fun RecurringOrderEntity.toRecurringOrder(): RecurringOrder {
    return RecurringOrder(
        id = id,
        fromAmount = Money(fromAmount, fromCurrency),
        currencyType = currencyType,
        toPurchase = toPurchase,
        fiatAccountId = fiatAccountId,
        status = status,
        frequency = frequency,
        orderScheduleFrequencies = orderScheduleFrequencies.map { it.toFrequency() },
        firstOccurrence = Date(lastOccurrence),
        nextOccurrence = nextOccurrence.map { Date(it) }
    )
}

fun FrequencyEntity.toFrequency(): Frequency {
    return Frequency(
        dayOfMonth = dayOfMonth,
        dayOfWeek = dayOfWeek
    )
}

fun List<RecurringOrderEntity>.toRecurringOrders(): List<RecurringOrder> {
    return map { it.toRecurringOrder() }
}
