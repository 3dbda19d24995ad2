/*
 * Stores typed key/value preferences and an ordered list of market preferences in Realm, behind
 * the PreferenceStore interface. Each scalar type has its own Realm class whose "id" field holds
 * the key. Put methods save a new instance, plain getters read the first match or null, and Rx
 * getters wrap a Realm query flowable in performance tracing before taking out the value. Market
 * preferences are converted between Realm and domain models and ordered by position. A per-item
 * viewed counter is kept as a long preference under a fixed key prefix.
 */
package com.velrivex.invest.realm.config

import com.velrivex.invest.domain.Optional
import com.velrivex.invest.domain.model.MarketsPreference
import com.velrivex.invest.domain.model.api.PreferenceStore
import com.velrivex.invest.realm.PerformanceTracing
import com.velrivex.invest.realm.RealmOperation
import com.vicpin.krealmextensions.RealmConfigStore
import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.hasPrimaryKey
import com.vicpin.krealmextensions.initPk
import com.vicpin.krealmextensions.isAutoIncrementPK
import com.vicpin.krealmextensions.queryAllAsFlowable
import com.vicpin.krealmextensions.queryAsFlowable
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.querySorted
import com.vicpin.krealmextensions.realm
import com.vicpin.krealmextensions.save
import com.vicpin.krealmextensions.transaction
import io.reactivex.Completable
import io.reactivex.Flowable
import io.realm.Realm
import io.realm.Sort

class RealmPreferenceStore: PreferenceStore {

    /**
     * Saves a new StringPreference with the key as its id; the other put methods follow the same
     * pattern with their own Realm class.
     */
    override fun putString(key: String, value: String) {
        StringPreference(key, value).save()
    }

    override fun getString(key: String): String? {
        return StringPreference().queryFirst { equalTo("id", key) }?.value
    }

    /**
     * Emits nothing while the key has no row, because flatMapIterable turns an empty result list
     * into no items; otherwise each matching row's value is emitted.
     */
    override fun getStringRx(key: String): Flowable<String> {
        return StringPreference().queryAsFlowable { equalTo("id", key) }
                .compose(PerformanceTracing.traceFlowable("realm_preference", "string", RealmOperation.QUERY))
                .flatMapIterable { it }
                .map { it.value }
    }

    /**
     * Unlike getStringRx, an empty result becomes an Optional holding null, so subscribers still
     * get an emission when the key is missing.
     */
    override fun getOptionalString(key: String): Flowable<Optional<String>> {
        return StringPreference().queryAsFlowable { equalTo("id", key) }
                .compose(PerformanceTracing.traceFlowable("realm_preference", "string", RealmOperation.QUERY))
                .map { Optional(it.firstOrNull()?.value) }
    }

    override fun getOptionalLong(key: String): Flowable<Optional<Long>> {
        return LongPreference().queryAsFlowable { equalTo("id", key) }
                .compose(PerformanceTracing.traceFlowable("realm_preference", "long", RealmOperation.QUERY))
                .map { Optional(it.firstOrNull()?.value) }
    }

    /**
     * Same shape as getStringRx: a missing key yields no emission rather than a null or default.
     */
    override fun getLongRx(key: String): Flowable<Long> {
        return LongPreference().queryAsFlowable { equalTo("id", key) }
                .compose(PerformanceTracing.traceFlowable("realm_preference", "long", RealmOperation.QUERY))
                .flatMapIterable { it }
                .map { it.value }
    }

    override fun getDouble(key: String): Double? {
        return DoublePreference().queryFirst { equalTo("id", key) }?.value
    }

    override fun putDouble(key: String, value: Double) {
        DoublePreference(key, value).save()
    }

    override fun getInt(key: String): Int? {
        return IntPreference().queryFirst { equalTo("id", key) }?.value
    }

    override fun putInt(key: String, value: Int) {
        IntPreference(key, value).save()
    }

    override fun getIntRx(key: String): Flowable<Int> {
        return IntPreference().queryAsFlowable { equalTo("id", key) }
                .compose(PerformanceTracing.traceFlowable("realm_preference", "int", RealmOperation.QUERY))
                .flatMapIterable { it }
                .map { it.value }
    }

    override fun putLong (key: String, value: Long) {
        LongPreference(key, value).save()
    }

    override fun getLong(key: String): Long? {
        return LongPreference().queryFirst { equalTo("id", key) }?.value
    }

    override fun putBoolean(key: String, value: Boolean) {
        BooleanPreference(key, value).save()
    }

    override fun getBoolean(key: String): Boolean? {
        return BooleanPreference().queryFirst { equalTo("id", key) }?.value
    }

    override fun getBooleanRx(key: String): Flowable<Boolean> {
        return BooleanPreference().queryAsFlowable { equalTo("id", key) }
                .compose(PerformanceTracing.traceFlowable("realm_preference", "boolean", RealmOperation.QUERY))
                .flatMapIterable { it }
                .map { it.value }
    }

    override fun getOptionalBoolean(key: String): Flowable<Optional<Boolean>> {
        return BooleanPreference().queryAsFlowable { equalTo("id", key) }
                .compose(PerformanceTracing.traceFlowable("realm_preference", "boolean", RealmOperation.QUERY))
                .map { Optional(it.firstOrNull()?.value) }
    }

    /**
     * Sorts each emitted result in memory by position before mapping to domain objects, which
     * gives the same order as getEntities.
     */
    override fun loadEntities(): Flowable<List<MarketsPreference>> {
        return com.velrivex.invest.realm.config.MarketsPreference().queryAllAsFlowable()
                .compose(PerformanceTracing.traceFlowable("realm_preference", "list_markets_preference", RealmOperation.QUERY))
                .map { it.sortedBy { it.position }.toMarketsDomainList() }
    }

    override fun saveEntities(list: List<MarketsPreference>): Completable {
        // The work runs only when the Completable is subscribed; if the list converts to no rows,
        // the transaction is skipped entirely.
        return Completable.fromCallable {
            val realmPreferences = list.toMarketsPreferenceList()
            if(realmPreferences.size > 0) {

                val config = RealmConfigStore.fetchConfiguration(com.velrivex.invest.realm.config.MarketsPreference::class.java)
                // Uses the configuration registered for the Realm MarketsPreference class when
                // there is one, otherwise the default Realm instance.
                val realm = config?.realm() ?: Realm.getDefaultInstance()

                // Initialise auto-increment keys if needed, then insert or update each row
                realm.transaction { r ->
                    if(realmPreferences.first().isAutoIncrementPK()) {
                        // The auto-increment check is made once, on the first element, and initPk
                        // then runs over the whole list.
                        realmPreferences.initPk(r)
                    }
                    // Rows with a primary key are inserted or overwritten by key; the others are
                    // inserted as new rows.
                    realmPreferences.forEach { pref ->
                        if(pref.hasPrimaryKey(r)) r.copyToRealmOrUpdate(pref) else r.copyToRealm(pref)
                    }
                }
            }
        }.compose(PerformanceTracing.traceCompletable("realm_preference", "list_markets_preference", RealmOperation.SAVE_ALL))
    }

    override fun getEntities(): List<MarketsPreference> {
        // Synchronous counterpart to loadEntities: Realm sorts by position ascending, then the
        // rows are mapped to domain objects.
        val marketsPreferences = com.velrivex.invest.realm.config.MarketsPreference().querySorted("position", Sort.ASCENDING)
                .toMarketsDomainList()
        return marketsPreferences
    }

    override fun replaceEntities(list: List<MarketsPreference>): Completable {
        return Completable.fromCallable {
            // Deletes each stored row whose code equals one of the codes in the given list,
            // matched through Realm's in-clause.
            com.velrivex.invest.realm.config.MarketsPreference().delete { `in`("code", list.map{ it.code }.toTypedArray()) }
        }
    }

    override fun getLongOrDefault(key: String): Long {
        // Reads the counter stored under the prefixed key; for key "42" that is
        // market_item_viewed_count_42, and a missing entry counts as 0.
        return getLong("$MARKET_ITEM_VIEWED_COUNT_PREFIX$key") ?: 0
    }

    // Increments the viewed count stored for the given market item
    override fun remove(key: String) {
        // Pass the unprefixed key, since getLongOrDefault adds the prefix itself; a stored 3
        // becomes 4, and a missing entry becomes 1.
        val viewCount = getLongOrDefault(key)
        LongPreference("$MARKET_ITEM_VIEWED_COUNT_PREFIX$key", viewCount + 1).save()
    }

    companion object {
        /**
         * Shared by getLongOrDefault and remove so that reads and writes of the viewed counter use
         * the same stored key.
         */
        const val MARKET_ITEM_VIEWED_COUNT_PREFIX = "market_item_viewed_count_"
    }
}
