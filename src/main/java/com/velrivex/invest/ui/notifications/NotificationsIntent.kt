/*
 * User and system intents for the notifications screen. Error supplies a default title and detail
 * when none is given, and the preference change carries the chosen option.
 */
package com.velrivex.invest.ui.notifications

import com.velrivex.invest.mvi.UiEvent

sealed class NotificationsIntent : UiEvent {
    object Initial : NotificationsIntent()
    object Retry : NotificationsIntent()
    data class EmailNotificationPreferenceChanged(val pref: EmailNotificationPreference)
        : NotificationsIntent()
    data class Error(val title: String = "Error",
                     val detail: String = "Something went wrong") : NotificationsIntent()
}
