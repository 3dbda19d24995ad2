/*
 * Sealed parent of this screen's events, such as email edits and dismissals.
 */
package com.velrivex.invest.ui.password.forgot

import com.velrivex.invest.mvi.UiEvent

sealed class ForgotPasswordEvent : UiEvent
