/*
 * Names the two kinds of action a Limit applies to.
 */
package com.velrivex.invest.domain.limits

enum class LimitAction {
    DEPOSIT,
    WITHDRAW
}
