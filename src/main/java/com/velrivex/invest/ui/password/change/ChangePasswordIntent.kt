/*
 * Sealed root for change-password screen events, itself a UiEvent.
 */
package com.velrivex.invest.ui.password.change

import com.velrivex.invest.mvi.UiEvent

sealed class ChangePasswordIntent: UiEvent {
    
}
