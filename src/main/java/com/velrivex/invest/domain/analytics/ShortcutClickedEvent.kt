/*
 * Event recording the screen name and the clicked shortcut's id as two properties.
 */
package com.velrivex.invest.domain.analytics

data class ShortcutClickedEvent(
    private val screenName: String,
    private val shortcutId: String
) : AnalyticsEvent("Shortcut Clicked", mapOf(
    "e_screen" to screenName,
    "e_shortcut_id" to shortcutId
))
