/*
 * Direction of an order, which also decides where Order reads its crypto currency.
 */
package com.velrivex.invest.domain.models

enum class OrderSide {
    BUY,
    SELL
}
