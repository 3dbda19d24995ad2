/*
 * Inputs for creating a recurring purchase: the fiat account, amount, what to buy, the schedule
 * fields, an optional minimum and the currency type.
 */
package com.velrivex.invest.domain.actions

import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.models.RecurringCurrencyType

data class CreateRecurringOrderAction(
    val fiatAccountId: String,
    val toPurchase: String,
    val from: Money,
    val frequency: String,
    val dayOfWeek: Int?,
    val dayOfMonth: Int?,
    val minimum: Money? = null,
    val type: RecurringCurrencyType,
)
