/*
 * Implements UiEvent directly rather than BuyEvent, so when-branches over BuyEvent never receive
 * it.
 */
package com.velrivex.invest.ui.buy

import com.velrivex.invest.mvi.UiEvent

data class ShareLinkViewedChangedEvent(val shareLinkViewed : Boolean) : UiEvent
