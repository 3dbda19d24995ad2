/*
 * Holds a recurring order after its type and status strings are turned into enums and its codes
 * are resolved to objects. For coin orders toCurrency is set, and for baskets toCollection.
 */
package com.velrivex.invest.domain.models

import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.domain.currency2.Currency as Currency2
import java.util.Date

data class RecurringOrderItem(
        val id: String,
        val fromAmount: Money,
        val fromCurrency: Currency2,
        val toCurrency: Currency2?,
        val fiatAccountId: String,
        val status: RecurringOrderStatus,
        val frequency: String,
        val orderScheduleFrequencies: List<Frequency>,
        val firstOccurrence: Date?,
        val nextOccurrence: List<Date>,
        val toCollection: InvestmentCollection?,
        val type: RecurringCurrencyType

)
