/*
 * Sealed root type of the share-link screen's events, usable as UiEvent.
 */
package com.velrivex.invest.ui.portfolio.sharing

import com.velrivex.invest.mvi.UiEvent

sealed class ShareLinkInterstitialEvent : UiEvent
