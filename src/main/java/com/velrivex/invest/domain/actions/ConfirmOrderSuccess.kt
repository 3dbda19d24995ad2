/*
 * Successful order confirmation, carrying the resulting Order.
 */
package com.velrivex.invest.domain.actions

import com.velrivex.invest.domain.models.Order

data class ConfirmOrderSuccess(
    val order: Order
) : ConfirmOrderResult()
