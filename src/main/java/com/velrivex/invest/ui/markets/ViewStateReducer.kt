/*
 * Folds each event or intent into a new MarketsUiModel by copying the previous state with only the
 * matching fields changed. Any other type returns the state unchanged, so the raw actions that
 * eventMapper forwards do no harm. For example, two ViewClicked in a row flip showPercentChange
 * from true to false and back to true.
 */
package com.velrivex.invest.ui.markets

import com.velrivex.invest.domain.state.SessionState2.SignedIn
import com.velrivex.invest.domain.state.SessionState2.SignedOut
import com.velrivex.invest.ui.markets.MarketsIntent.ViewClicked
import com.velrivex.invest.ui.markets.MarketsListPresenter.MarketsChangedEvent
import com.velrivex.invest.ui.markets.MarketsListPresenter.SessionChangedEvent
import io.reactivex.functions.BiFunction

internal object ViewStateReducer : BiFunction<MarketsUiModel, Any, MarketsUiModel> {
  override fun apply(viewState: MarketsUiModel, behavior: Any): MarketsUiModel {
    return when (behavior) {
      is MarketsChangedEvent -> viewState.copy(items = behavior.marketItems, range = behavior.range)
      is ViewClicked -> viewState.copy(showPercentChange = !viewState.showPercentChange)
      is SessionChangedEvent -> viewState.copy(isFullySignedIn = behavior.isFullySignedIn)
      is SignedOut -> viewState.copy(isRefreshing = true)
      is SignedIn -> viewState.copy(isRefreshing = false)
      else -> viewState
    }
  }
}
