/*
 * Builds the JSON body for creating a recurring order. The outer class nests a RecurringOrder
 * under "recurringOrder". Its secondary constructor splits a Money into a fromAmount string, made
 * by calling amount.toString(), and a fromCurrency.
 */
package com.velrivex.apipay.orders

import com.velrivex.invest.domain.models.Money
import com.squareup.moshi.Json

data class RecurringOrderRequest(@Json(name = "recurringOrder") val recurringOrder: RecurringOrder) {
  // Builds the request from a Money value, split into amount string and currency
  constructor(
    fiatAccountId: String,
    toPurchase: String,
    from: Money,
    currencyType: String,
    frequency: String,
    orderScheduleFrequencies: List<OrderScheduleFrequency>
  ) : this(
      RecurringOrder(
          fiatAccountId,
          toPurchase,
          from.amount.toString(),
          from.currency,
          currencyType,
          frequency,
          orderScheduleFrequencies
      )
  )

  /**
   * The fields are listed in the same order as the secondary constructor's positional arguments.
   * Reordering them here would silently swap same-typed strings there.
   */
  data class RecurringOrder(
    @Json(name = "fiatAccountId") val fiatAccountId: String,
    @Json(name = "toPurchase") val toPurchase: String,
    @Json(name = "fromAmount") val fromAmount: String,
    @Json(name = "fromCurrency") val fromCurrency: String,
    @Json(name = "currencyType") val currencyType: String,
    @Json(name = "frequency") val frequency: String,
    @Json(name = "orderScheduleFrequencies") val orderScheduleFrequencies: List<OrderScheduleFrequency>
  )

  /**
   * Both fields are nullable, so a schedule entry can give only a day of week or only a day of
   * month.
   */
  data class OrderScheduleFrequency(
    @Json(name = "dayOfWeek") @DayOfWeek val dayOfWeek: Int?,
    @Json(name = "dayOfMonth") val dayOfMonth: Int?
  )
}
