package com.velrivex.invest.ui.markets

import io.reactivex.functions.Predicate

/**
 * Passes only models whose items list holds at least one entry.
 */
internal object NonEmptyFilter : Predicate<MarketsUiModel> {
  override fun test(it: MarketsUiModel): Boolean {
    return it.items.isNotEmpty()
  }
}
