// Stands in for kotlin-realm-extensions (com.github.vicpin:krealmextensions), served by no registry here:
// queries, saves and deletes on a model object's class, in the Realm registered for the class or the default one.
// Reads hand back copies; the Flowables emit the current rows and again after each committed change to the class.
package com.vicpin.krealmextensions

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmModel
import io.realm.RealmQuery
import io.realm.Sort
import io.realm.copyOf
import io.realm.primaryKeyOf
import java.util.concurrent.ConcurrentHashMap

typealias Query<T> = RealmQuery<T>.() -> Unit

/** Marks a model class whose numeric primary key is given as the largest stored one plus one. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class AutoIncrementPK

class RealmConfigStore {
    companion object {
        private val configurations = ConcurrentHashMap<Class<*>, RealmConfiguration>()

        fun <T : RealmModel> init(modelClass: Class<T>, realmCfg: RealmConfiguration) {
            configurations[modelClass] = realmCfg
        }

        fun <T : RealmModel> fetchConfiguration(modelClass: Class<T>): RealmConfiguration? = configurations[modelClass]
    }
}

fun RealmConfiguration.realm(): Realm = Realm.getInstance(this)

/** Runs the action in one write transaction, then closes the Realm. */
fun Realm.transaction(action: (Realm) -> Unit) {
    use { executeTransaction { action(it) } }
}

private fun <T : RealmModel> T.realmInstance(): Realm =
        RealmConfigStore.fetchConfiguration(javaClass)?.realm() ?: Realm.getDefaultInstance()

private fun <T : RealmModel> T.read(query: Query<T>): List<T> =
        realmInstance().use { realm -> realm.where(javaClass).apply(query).findAll().map { copyOf(it) } }

fun <T : RealmModel> T.query(query: Query<T>): List<T> = read(query)

fun <T : RealmModel> T.queryAll(): List<T> = read {}

fun <T : RealmModel> T.queryFirst(): T? = read {}.firstOrNull()

fun <T : RealmModel> T.queryFirst(query: Query<T>): T? = read(query).firstOrNull()

fun <T : RealmModel> T.querySorted(fieldName: String, order: Sort): List<T> = read { sort(fieldName, order) }

fun <T : RealmModel> T.queryAsSingle(query: Query<T>): Single<List<T>> = Single.fromCallable { read(query) }

fun <T : RealmModel> T.queryAllAsFlowable(): Flowable<List<T>> = queryAsFlowable {}

fun <T : RealmModel> T.queryAsFlowable(query: Query<T>): Flowable<List<T>> = Flowable.create({ source ->
    val emitter = source.serialize()
    val stop = realmInstance().use { realm -> realm.observe(javaClass) { if (!emitter.isCancelled) emitter.onNext(read(query)) } }
    emitter.setCancellable { stop() }
    emitter.onNext(read(query))
}, BackpressureStrategy.LATEST)

fun <T : RealmModel> T.save() {
    realmInstance().transaction {
        if (isAutoIncrementPK()) listOf(this).initPk(it)
        if (hasPrimaryKey(it)) it.copyToRealmOrUpdate(this) else it.copyToRealm(this)
    }
}

fun <T : RealmModel> T.create() {
    realmInstance().transaction {
        if (isAutoIncrementPK()) listOf(this).initPk(it)
        it.copyToRealm(this)
    }
}

fun <T : RealmModel> T.createOrUpdate() {
    realmInstance().transaction {
        if (isAutoIncrementPK()) listOf(this).initPk(it)
        it.copyToRealmOrUpdate(this)
    }
}

fun <T : RealmModel> Collection<T>.saveAll() {
    if (isEmpty()) return
    first().realmInstance().transaction { realm ->
        if (first().isAutoIncrementPK()) initPk(realm)
        forEach { if (it.hasPrimaryKey(realm)) realm.copyToRealmOrUpdate(it) else realm.copyToRealm(it) }
    }
}

fun <T : RealmModel> T.delete(query: Query<T>) {
    realmInstance().transaction { it.where(javaClass).apply(query).findAll().deleteAllFromRealm() }
}

fun <T : RealmModel> T.deleteAll() = delete {}

fun <T : RealmModel> T.isAutoIncrementPK(): Boolean = javaClass.isAnnotationPresent(AutoIncrementPK::class.java)

/**
 * Ignores the realm argument and reads the key from the class, where the library asks the realm's
 * schema.
 */
fun <T : RealmModel> T.hasPrimaryKey(realm: Realm): Boolean = primaryKeyOf(javaClass) != null

/** Gives each object without a key (null or 0) the next key after the largest stored one. */
fun <T : RealmModel> Collection<T>.initPk(realm: Realm) {
    if (isEmpty()) return
    val clazz = first().javaClass
    val key = primaryKeyOf(clazz) ?: throw IllegalArgumentException("${clazz.simpleName} has no @PrimaryKey")
    var next = (realm.where(clazz).findAll().mapNotNull { (key.get(it) as Number?)?.toLong() }.maxOrNull() ?: 0L) + 1
    forEach { item ->
        if ((key.get(item) as Number?)?.toLong() ?: 0L == 0L) {
            key.set(item, if (key.type == Int::class.javaPrimitiveType || key.type == Int::class.javaObjectType) next++.toInt() else next++)
        }
    }
}
