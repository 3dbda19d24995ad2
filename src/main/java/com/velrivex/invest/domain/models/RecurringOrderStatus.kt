/*
 * States of a recurring order, though RecurringOrder's conversion never yields INACTIVE.
 */
package com.velrivex.invest.domain.models

enum class RecurringOrderStatus {
    ACTIVE,
    PAUSED,
    INACTIVE
}
