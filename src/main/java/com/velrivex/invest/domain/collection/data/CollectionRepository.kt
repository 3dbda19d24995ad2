package com.velrivex.invest.domain.collection.data

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.collections.InvestmentCollection
import io.reactivex.Completable
import io.reactivex.g_2

interface CollectionRepository {
    fun save(investmentCollection: InvestmentCollection): Completable
    fun saveAll(investmentCollections: List<InvestmentCollection>): Completable
    fun getAll(): g_2<List<InvestmentCollection>>
    /**
     * Answers directly rather than wrapped like the other reads; absence is an empty Optional.
     */
    fun getCurrent(): Optional<InvestmentCollection>
    fun getById(collectionId: String): g_2<Optional<InvestmentCollection>>
}
