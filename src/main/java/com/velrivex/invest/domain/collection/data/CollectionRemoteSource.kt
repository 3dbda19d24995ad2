package com.velrivex.invest.domain.collection.data

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.domain.models.Session
import io.reactivex.y

/**
 * Every call takes a Session and yields a Result.
 */
interface CollectionRemoteSource {
    fun fetch(session: Session): y<Result<List<@JvmSuppressWildcards InvestmentCollection>>>
    fun getCollection(session: Session, collectionId: String): y<Result<InvestmentCollection>>
}
