/*
 * Sealed base type for this screen's actions, each also a UiEvent.
 */
package com.velrivex.invest.ui.meetthenewcoins

import com.velrivex.invest.mvi.UiEvent

sealed class MeetTheNewCoinsAction : UiEvent
