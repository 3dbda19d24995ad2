/*
 * Converts recurring-order resources and their schedule frequencies into domain models, copying
 * most fields as they are.
 */
package com.velrivex.apipay.orders

import com.velrivex.invest.domain.models.Frequency
import com.velrivex.invest.domain.models.RecurringOrder

import java.util.Date

internal fun RecurringOrderEntity.toRecurringOrder(): RecurringOrder? {
  val id: String = this.id

  // Null when fromAmount or its money is null; the ?: return inside the constructor also exits
  // with null when orderScheduleFrequencies is absent, and a missing firstOccurrence becomes
  // Date(0).
  return fromAmount?.toMoney()?.let { fromAmountAsMoney ->
    RecurringOrder(
        id = id,
        fromAmount = fromAmountAsMoney,
        currencyType = currencyType,
        toPurchase = toPurchase,
        fiatAccountId = fiatAccountId,
        status = status,
        frequency = frequency,
        orderScheduleFrequencies = orderScheduleFrequencies?.map { it.toFrequency() } ?: return null,
        firstOccurrence = firstOccurrence?.let { Date(it) } ?: Date(0),
        nextOccurrence = nextOccurrence.map { Date(it) }
    )
  }
}

internal fun FrequencyEntity.toFrequency(): Frequency {
  return Frequency(dayOfMonth = dayOfMonth, dayOfWeek = dayOfWeek)
}
