package com.velrivex.apipay.collection

import com.velrivex.invest.domain.Result
import com.velrivex.invest.domain.ResultError
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.collection.data.CollectionRemoteSource
import com.velrivex.invest.domain.collections.InvestmentCollection
import com.velrivex.invest.domain.models.Session

import io.reactivex.schedulers.Schedulers
import io.reactivex.y

class RetrofitCollectionService(private val api: RetrofitCollectionApi) : CollectionRemoteSource {
    /**
     * A null session sends neither session header.
     */
    override fun fetch(session: Session?): y<Result<List<InvestmentCollection>>> {
        return api.getCollections(session?.token, session?.customerId)
                .d {
                    // Invalid entries are dropped rather than failing the whole list.
                    when (it) {
                        is Success -> Success(it.value.toCollections())
                        is ResultError -> it
                    }
                }
                .a(Schedulers.io())
    }

    override fun getCollection(session: Session?, collectionId: String): y<Result<InvestmentCollection>> {
        return api.getCollection(session?.token, session?.customerId, collectionId)
                .d {
                    // If this one collection fails conversion, the result is a ResultError with no
                    // detail.
                    when (it) {
                        is Success -> it.value.toCollection()?.let { Success(it) } ?: ResultError()
                        is ResultError -> it
                    }
                }
                .a(Schedulers.io())
    }

}
