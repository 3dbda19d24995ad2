/*
 * The three email promotion choices a user can pick between.
 */
package com.velrivex.invest.ui.notifications

enum class EmailNotificationPreference {
    ALL_PROMO,
    INVEST_PROMO,
    NO_PROMO
}
