/*
 * Serves stored rates from Realm as RxJava streams and writes new rates in one Realm transaction.
 * Each read starts from a krealmextensions query flowable over RateEntity and goes through a
 * PerformanceTracing wrapper tagged with this class's scope and an operation name. One of the
 * stateless mapper objects below then converts the entities to domain rates. Writes are wrapped in
 * a Completable whose callable converts rates to entities and copies them into Realm only when
 * subscribed.
 */
package com.velrivex.invest.realm.rates

import com.velrivex.invest.domain.rates.model2.Rate
import com.velrivex.invest.domain.rates.source.RateStore
import com.velrivex.invest.realm.PerformanceTracing
import com.velrivex.invest.realm.RealmOperation
import com.vicpin.krealmextensions.RealmConfigStore
import com.vicpin.krealmextensions.hasPrimaryKey
import com.vicpin.krealmextensions.initPk
import com.vicpin.krealmextensions.isAutoIncrementPK
import com.vicpin.krealmextensions.queryAllAsFlowable
import com.vicpin.krealmextensions.queryAsFlowable
import com.vicpin.krealmextensions.realm
import com.vicpin.krealmextensions.transaction
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.realm.Realm
import java.util.Comparator
import java.util.concurrent.Callable

class RealmRateRepository : RateStore {

    companion object {
        /**
         * Shared scope tag passed to every traced query in this repository.
         */
        private const val OPERATION_SCOPE = "realm_rate"
    }

    override fun getStoredRates(): Flowable<List<Rate>> =
        RateEntity().queryAllAsFlowable()
            .compose(
                PerformanceTracing.traceFlowable(
                    OPERATION_SCOPE,
                    "list_rate",
                    RealmOperation.QUERY
                )
            )
            .map(RateListMapper)

    /**
     * Matches entities on their currency field; empty results are filtered out, so the stream
     * emits only once a matching rate exists, and then only the first match.
     */
    override fun getStoredRate(currencyCode: String): Flowable<Rate> =
        RateEntity().queryAsFlowable { equalTo("currency", currencyCode) }
            .compose(
                PerformanceTracing.traceFlowable(
                    OPERATION_SCOPE,
                    "rate",
                    RealmOperation.QUERY
                )
            )
            .filter(NonEmptyPredicate)
            .map(FirstRateMapper)

    /**
     * Same query and trace name as getStoredRates, but the rates are ordered by market cap rather
     * than left unsorted.
     */
    override fun observeRates(): Flowable<List<Rate>> =
        RateEntity().queryAllAsFlowable()
            .compose(
                PerformanceTracing.traceFlowable(
                    OPERATION_SCOPE,
                    "list_rate",
                    RealmOperation.QUERY
                )
            )
            .map(SortedRateListMapper)

    /**
     * Nothing is written until the Completable is subscribed, and each subscription runs the save
     * again.
     */
    override fun create(rates: List<Rate>): Completable = Completable.fromCallable(
        SaveRatesCallable(
            rates
        )
    )

    /**
     * Guards FirstRateMapper, whose first() would throw on an empty list.
     */
    private object NonEmptyPredicate : Predicate<List<RateEntity>> {
        override fun test(it: List<RateEntity>): Boolean = it.isNotEmpty()
    }

    private object FirstRateMapper : Function<List<RateEntity>, Rate> {
        override fun apply(it: List<RateEntity>): Rate = it.first().toRate()!!
    }

    private object RateListMapper : Function<List<RateEntity>, List<Rate>> {
        override fun apply(it: List<RateEntity>): List<Rate> = it.toRateList()
    }

    private object SortedRateListMapper : Function<List<RateEntity>, List<Rate>> {

        override fun apply(it: List<RateEntity>) = it.toRateList()
            .sortedWith(AmountComparator())

        // Orders by market cap amount, largest first
        private class AmountComparator : Comparator<Rate> {
            // The swapped arguments give descending order: caps 5 and 10 give compareValues(10, 5)
            // > 0, so 10 sorts first. compareValues ranks null below any value, so rates without a
            // market cap end up last.
            override fun compare(first: Rate, second: Rate) =
                compareValues(
                    second.marketCap?.amount,
                    first.marketCap?.amount
                )
        }
    }

    private class SaveRatesCallable(private val rates: List<Rate>) : Callable<Unit> {

        override fun call() {
            saveToRealm()
        }

        // Writes all rates in one transaction, on the realm configured for RateEntity or the default one
        private fun saveToRealm(){
            val newRateList = rates.toRateEntityList()
            // An empty list opens no realm and starts no transaction.
            if(newRateList.size > 0){
                (RealmConfigStore.Companion.fetchConfiguration(RateEntity::class.java)?.realm() ?: Realm.getDefaultInstance()).transaction {
                    // Only the first entity is checked: if its key is auto-incremented, initPk
                    // assigns keys across the whole list before any copy.
                    when (newRateList.first().isAutoIncrementPK()){
                        true -> newRateList.initPk(it)
                        else -> {}
                    }
                    newRateList.forEach { newRate ->
                        when (newRate.hasPrimaryKey(it)) {
                            true -> it.copyToRealmOrUpdate(newRate)
                            else -> it.copyToRealm(newRate)
                        }
                    }
                }
            }
        }
    }
}
