/*
 * Sealed root of add-card UI events, so subclasses must share this package and module.
 */
package com.velrivex.invest.ui.card.addcard

import com.velrivex.invest.mvi.UiEvent

sealed class AddCardEvent : UiEvent
