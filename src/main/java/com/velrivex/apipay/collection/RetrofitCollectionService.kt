/*
 * Fetches collections through RetrofitCollectionApi on the io scheduler and maps the results to
 * domain models. API errors pass through unchanged.
 */
package com.velrivex.apipay.collection

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.collection.data.CollectionRemoteSource
import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.domain.models.Session

import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

class RetrofitCollectionService(private val api: RetrofitCollectionApi) : CollectionRemoteSource {
    /**
     * A null session sends null for both headers. Entities that fail mapping are dropped, so the
     * result can be a Success with fewer items or with an empty list.
     */
    override fun fetch(session: Session?): Single<Result<List<InvestmentCollection>>> {
        return api.getCollections(session?.token, session?.customerId)
                .map {
                    when (it) {
                        is Success -> Success(it.value.toCollections())
                        is ResultError -> it
                    }
                }
                .subscribeOn(Schedulers.io())
    }

    /**
     * Unlike fetch, a single entity that fails toCollection turns the whole result into
     * ResultError.
     */
    override fun getCollection(session: Session?, collectionId: String): Single<Result<InvestmentCollection>> {
        return api.getCollection(session?.token, session?.customerId, collectionId)
                .map {
                    when (it) {
                        is Success -> it.value.toCollection()?.let { Success(it) } ?: ResultError()
                        is ResultError -> it
                    }
                }
                .subscribeOn(Schedulers.io())
    }

}
