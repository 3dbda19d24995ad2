/*
 * Recurring-purchase targets, each mapping through value() to a fixed lowercase string.
 */
package com.velrivex.invest.domain.models

enum class RecurringCurrencyType {
    COIN { override fun value(): String { return "coin" } },
    BASKET { override fun value(): String { return "basket" } };
    abstract fun value(): String
}
