/*
 * Sealed base type that marks card screen intents as UiEvent values.
 */
package com.velrivex.invest.ui.card

import com.velrivex.invest.mvi.UiEvent

sealed class CardIntent : UiEvent
