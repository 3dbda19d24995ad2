/*
 * Two order states: idle, or a start request carrying side, currency code, amount and a delay that
 * defaults to 10 seconds.
 */
package com.velrivex.invest.domain.actions

import com.velrivex.invest.domain.models.Money
import com.velrivex.invest.domain.models.OrderSide

import java.util.concurrent.TimeUnit

sealed class OrderAction2{
    object OrderIdle: OrderAction2()

    data class StartOrderAction(val orderSide: OrderSide,
                                val currencyCode: String,
                                val money: Money,
                                val delay: Int = 10,
                                val timeUnit: TimeUnit = TimeUnit.SECONDS) : OrderAction2()
}
