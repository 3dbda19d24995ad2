/*
 * Sealed base type for markets edit actions, each also a UiEvent.
 */
package com.velrivex.invest.ui.markets.edit

import com.velrivex.invest.mvi.UiEvent

sealed class MarketsEditAction : UiEvent
