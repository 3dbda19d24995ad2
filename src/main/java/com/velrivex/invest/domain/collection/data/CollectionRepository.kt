/*
 * Declares the local store for investment collections: writes return a Completable, getAll and
 * getById return a Flowable, and getCurrent answers synchronously with an Optional that may be
 * empty.
 */
package com.velrivex.invest.domain.collection.data

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.collections.InvestmentCollection
import io.reactivex.Completable
import io.reactivex.Flowable

interface CollectionRepository {
    fun save(investmentCollection: InvestmentCollection): Completable
    fun saveAll(investmentCollections: List<InvestmentCollection>): Completable
    fun getAll(): Flowable<List<InvestmentCollection>>
    fun getCurrent(): Optional<InvestmentCollection>
    fun getById(collectionId: String): Flowable<Optional<InvestmentCollection>>
}
