/*
 * Sealed set of card states: in progress (optionally a refresh), a loaded card list, or an error
 * with title and detail.
 */
package com.velrivex.invest.domain.cards.state

import com.velrivex.invest.domain.feed.Card2

sealed class CardsState {
  data class InProgress(val isRefresh: Boolean = false) : CardsState()

  data class Success(val cards: List<Card2>) : CardsState()

  data class Error(val title: String, val detail: String) : CardsState()
}
