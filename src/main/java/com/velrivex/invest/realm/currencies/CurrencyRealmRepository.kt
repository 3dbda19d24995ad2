/*
 * Keeps the currency list in the default Realm and maps CurrencyEntity rows to domain Currency
 * objects on every read. Writes return a lazy Completable and reads return a Flowable that emits
 * again when the Realm data changes. Each chain is wrapped by PerformanceTracing with a collection
 * name, a label and a RealmOperation tag. streamNewCurrencies is built on streamCurrencies, so
 * both follow the same query.
 */
package com.velrivex.invest.realm.currencies

import com.velrivex.invest.domain.currency2.Currency
import com.velrivex.invest.domain.currency.source.CurrencyLocalStore
import com.velrivex.invest.realm.PerformanceTracing
import com.velrivex.invest.realm.RealmOperation
import com.vicpin.krealmextensions.queryAll
import com.vicpin.krealmextensions.queryAllAsFlowable
import com.vicpin.krealmextensions.queryAsFlowable
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.functions.Predicate
import io.realm.Realm

class CurrencyRealmRepository : CurrencyLocalStore {
    /**
     * Nothing runs until subscription because fromCallable is lazy. The delete and the copy run
     * inside one executeTransaction, so they commit together.
     */
    override fun clearAndInsert(currencies: List<Currency>): Completable {
        return Completable.fromCallable {
            Realm.getDefaultInstance()
                    .also {
                        it.executeTransaction(Realm.Transaction {
                            it.delete(CurrencyEntity::class.java)
                            it.copyToRealm(currencies.toCurrencyEntityList())
                        })
                        it.close()
                    }
        }.compose(PerformanceTracing.traceCompletable("realm_collection","clear_replace_all", RealmOperation.SAVE))
    }

    /**
     * Blocks the calling thread and returns an empty list when no rows are stored.
     */
    override fun getCurrencies(): List<Currency> {
        return CurrencyEntity().queryAll().map { it.toCurrencyDomain() }
    }

    override fun streamCurrencies(): Flowable<List<Currency>> {
        return CurrencyEntity()
                .queryAllAsFlowable()
                .compose(PerformanceTracing.traceFlowable("realm_currency", "flowable_list_currency", RealmOperation.QUERY))
                .map { it.toCurrencyDomainList() }
    }

    /**
     * Matches on the entity field "code". Emissions that map to an empty list are filtered out, so
     * the stream stays silent until a row with that code exists. After that, each emission is the
     * first mapped Currency. For example, asking for "EUR" before it is stored emits nothing, and
     * emits once it is inserted.
     */
    override fun streamCurrency(currencyCode: String): Flowable<Currency> {
        return CurrencyEntity()
                .queryAsFlowable {
                    equalTo("code", currencyCode).findFirst() ?: emptyList<CurrencyEntity>()
                }
                .compose(PerformanceTracing.traceFlowable("realm_currency", "flowable_currency",RealmOperation.QUERY))
                .map { it.toCurrencyDomainList() }
                .filter(Predicate<List<Currency>> { it.isNotEmpty() })
                .map { it.first() }
    }

    /**
     * Flattens each list from streamCurrencies into single items. Every change therefore re-emits
     * all stored currencies one by one, not only the added ones.
     */
    override fun streamNewCurrencies(): Flowable<Currency> {
        return streamCurrencies()
                .flatMapIterable { it }
    }

    companion object
}
