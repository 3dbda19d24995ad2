/*
 * Adapts the feed API to the cards repository. It fetches the raw resources, turns a successful
 * result into domain cards, and passes every other result through unchanged.
 */
package com.velrivex.apipay.feed

import com.velrivex.apipay.feed.card.toFeedCards
import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.feed.Card2
import com.velrivex.invest.domain.cards.api.CardsRepository
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

class RetrofitFeedService(
        private val api: RetrofitFeedApi
) : CardsRepository {

    @Suppress("UNCHECKED_CAST")
    override fun fetch(): Single<Result<List<Card2>>> {
        // subscribeOn moves the subscription, and with it the request, onto the io scheduler.
        return api
                .getFeed()
                // Only a successful result carries resources to convert; anything else passes through as is
                .map { if (it is Success) Success(it.value.toFeedCards()) else it as Result<List<Card2>> }
                .subscribeOn(Schedulers.io())
    }
}
