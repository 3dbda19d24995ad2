/*
 * Keeps the local collection store in step with the remote service and serves collections joined
 * with the latest currency list. Both network paths take only the first session the session store
 * emits and pass null in place of a null session. Reading paths run each collection through
 * withCurrencies, while getCachedCollection reads the store synchronously.
 */
package com.velrivex.invest.domain.collections

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.Success
import com.velrivex.invest.domain.auth.session.SessionStore
import com.velrivex.invest.domain.collection.data.CollectionRemoteSource
import com.velrivex.invest.domain.collection.data.CollectionRepository as CollectionStore
import com.velrivex.invest.domain.currency.CurrencyRepository
import com.velrivex.invest.domain.currency2.Currency as Currency2
import io.reactivex.Completable
import io.reactivex.Flowable

class CollectionRepository(
    private val collectionService: CollectionRemoteSource,
    private val collectionStore: CollectionStore,
    private val sessionStore: SessionStore,
    private val currencyManager: CurrencyRepository
) {
    fun refresh(): Completable {
        // Any non-Success result becomes an empty list, which is still handed to saveAll; the
        // Completable finishes when that save does.
        return sessionStore.streamEach().take(1L)
            .flatMapSingle { session ->
                collectionService.fetch(if (session.isNullSession) null else session)
                    .map { list ->
                        when (list) {
                            is Success -> list.value
                            else -> listOf()
                        }
                    }
            }
            .flatMapCompletable { list ->
                collectionStore.saveAll(list)
            }
    }

    fun streamCollection(collectionKey: String): Flowable<Optional<InvestmentCollection>> {
        // Emits only once both the currency stream and the store stream have produced a value,
        // then again whenever either changes; distinctUntilChanged keeps repeated equal values
        // from rerunning withCurrencies. An absent collection passes through untouched.
        return Flowable.combineLatest<List<Currency2>, Optional<InvestmentCollection>, Optional<InvestmentCollection>>(
            currencyManager.streamCurrencies().distinctUntilChanged(),
            collectionStore.getById(collectionKey).distinctUntilChanged(),
            { currencies, collection ->
                if (collection.isPresent) {
                    Optional(collection.orThrow.withCurrencies(currencies))
                } else {
                    collection
                }
            }
        )
    }

    fun streamAndFetchCollection(collectionId: String): Flowable<Optional<InvestmentCollection>> {
        return sessionStore.streamEach().take(1L)
            .flatMapSingle { session ->
                collectionService.getCollection(if (session.isNullSession) null else session, collectionId)
                    .map { collection ->
                        when (collection) {
                            is Success -> Optional(collection.value)
                            else -> Optional<InvestmentCollection>(null)
                        }
                    }
            }
            .switchMap { collection ->
                if (collection.isPresent)
                    // The save must complete before currencies are streamed; after that each
                    // currency emission re-resolves this fetched copy, so later store changes are
                    // not seen here. A failed fetch skips the store and emits one empty Optional.
                    collectionStore.save(collection.orThrow)
                        .andThen(
                            currencyManager.streamCurrencies().map { currencies ->
                                Optional(collection.orThrow.withCurrencies(currencies))
                            })
                else
                    Flowable.just(collection)
            }
    }

    fun getCachedCollection(): Optional<InvestmentCollection> {
        return collectionStore.getCurrent()
    }

    companion object {}
}
