/*
 * Markets screen state, typed as a UI event, with an Empty case.
 */
package com.velrivex.invest.ui.markets

import com.velrivex.invest.mvi.UiEvent

internal sealed class MarketsState : UiEvent {
    object Empty: MarketsState()
}
