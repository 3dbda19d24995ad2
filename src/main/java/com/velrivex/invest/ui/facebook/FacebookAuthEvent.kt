/*
 * Common parent type for the Facebook sign-in screen's user and session events.
 */
package com.velrivex.invest.ui.facebook

import com.velrivex.invest.mvi.UiEvent

sealed class FacebookAuthEvent : UiEvent
