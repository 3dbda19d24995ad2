/*
 * Declares fetching the feed cards once, as a Single wrapping a Result.
 */
package com.velrivex.invest.domain.cards.api

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.feed.Card2

import io.reactivex.Single

interface CardsRepository {
  fun fetch(): Single<Result<List<Card2>>>
}
