/*
 * Declares a singleton portfolio UI event that carries no data.
 */
package com.velrivex.invest.ui.portfolio

import com.velrivex.invest.mvi.UiEvent

object  NoOpAction: UiEvent
