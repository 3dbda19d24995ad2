package com.velrivex.invest.domain.collection.data

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.domain.models.Session
import io.reactivex.Single

/**
 * Every call takes a Session, null when signed out, and yields a Result.
 */
interface CollectionRemoteSource {
    fun fetch(session: Session?): Single<Result<List<@JvmSuppressWildcards InvestmentCollection>>>
    fun getCollection(session: Session?, collectionId: String): Single<Result<InvestmentCollection>>
}
