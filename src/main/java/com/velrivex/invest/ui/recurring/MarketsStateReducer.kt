package com.velrivex.invest.ui.recurring

import com.velrivex.invest.ui.markets.MarketsUiModel
import com.velrivex.invest.ui.recurring.SelectCoinEvent.IdleEvent
import com.velrivex.invest.ui.recurring.SelectCoinEvent.MarketsChangedEvent
import io.reactivex.functions.BiFunction

object MarketsStateReducer :
        BiFunction<MarketsUiModel, Any, MarketsUiModel> {

    /**
     * Only MarketsChangedEvent replaces items and range, and IdleEvent (the change column's tap)
     * flips showPercentChange; events of any other type return the state unchanged.
     */
    override fun apply(viewState: MarketsUiModel, behavior: Any) =
        when (behavior) {
            is MarketsChangedEvent -> viewState.copy(items = behavior.items, range = behavior.range)
            is IdleEvent -> viewState.copy(showPercentChange = !viewState.showPercentChange)
            else -> viewState
        }
}
