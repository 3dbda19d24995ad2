package com.velrivex.invest.domain.cards.api

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.feed.Card2

import io.reactivex.y

interface CardsRepository {
  /**
   * Each emission wraps the card list in a Result, so callers must unwrap it.
   */
  fun fetch(): y<Result<List<Card2>>>
}
