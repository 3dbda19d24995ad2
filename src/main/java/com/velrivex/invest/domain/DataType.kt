/*
 * Names the kinds of data whose readiness DataStatusStore tracks.
 */
package com.velrivex.invest.domain

enum class DataType {
    TRANSACTIONS,
    ALL_UPCOMING_ORDERS,
    RESET
}
