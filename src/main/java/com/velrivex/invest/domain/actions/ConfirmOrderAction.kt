package com.velrivex.invest.domain.actions

import com.velrivex.invest.domain.models.Order

/**
 * Wraps a single Order to be confirmed.
 */
data class ConfirmOrderAction(val order: Order)
