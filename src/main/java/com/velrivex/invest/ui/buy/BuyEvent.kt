/*
 * Sealed UiEvent root, so when-expressions over BuyEvent can be exhaustive across its subtypes.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.mvi.UiEvent

sealed class BuyEvent : UiEvent
