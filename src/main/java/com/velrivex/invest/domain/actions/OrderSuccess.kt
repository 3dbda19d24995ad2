package com.velrivex.invest.domain.actions

import com.velrivex.invest.domain.models.Order

/**
 * Order action carrying the Order that succeeded.
 */
data class OrderSuccess(val order: Order) : OrderAction()
