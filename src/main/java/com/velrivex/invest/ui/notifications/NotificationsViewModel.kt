/*
 * Immutable notifications screen state; by default not in progress and with no email preference.
 */
package com.velrivex.invest.ui.notifications

data class NotificationsViewModel(
    val inProgress: Boolean = false,
    val emailPreference: EmailNotificationPreference? = null,
)
