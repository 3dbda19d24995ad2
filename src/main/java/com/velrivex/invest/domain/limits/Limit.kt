/*
 * Limit holds one action's cap, used and available amounts plus min and max bounds, all as Money.
 */
package com.velrivex.invest.domain.limits

import com.velrivex.invest.domain.models.Money

data class Limit(
        val action: LimitAction,
        val cap: Money,
        val used: Money,
        val available: Money,
        val min: Money,
        val max: Money
)
