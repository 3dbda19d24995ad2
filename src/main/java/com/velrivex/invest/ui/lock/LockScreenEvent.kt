/*
 * Sealed base type shared by the lock screen's UI events.
 */
package com.velrivex.invest.ui.lock

import com.velrivex.invest.mvi.UiEvent

sealed class LockScreenEvent : UiEvent
