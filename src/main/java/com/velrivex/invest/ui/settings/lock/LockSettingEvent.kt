/*
 * Sealed base type for the lock settings screen's UI events.
 */
package com.velrivex.invest.ui.settings.lock

import com.velrivex.invest.mvi.UiEvent

sealed class LockSettingEvent : UiEvent
