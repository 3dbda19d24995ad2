// Stands in for io.realm.Realm of Realm Java (io.realm:realm-android-library), which needs a native library no
// desktop JVM has. One in-memory store per file (the app's files folder and the configuration's name) holds copies of the saved objects by class; a
// write transaction works on its own copy of the tables and is published (and observers told) on commit.
package io.realm

import android.content.Context
import java.io.Closeable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantLock

/**
 * A Realm copies its store's tables into a private working map at beginTransaction and holds the
 * store's write lock until commit or cancel. Meanwhile other instances of the same store see the
 * last committed tables, and only a commit swaps the new tables in and tells observers which
 * classes changed.
 */
internal class RealmStore(val encryptionKey: ByteArray?) {
    val writeLock = ReentrantLock()
    @Volatile var tables: Map<Class<*>, List<RealmModel>> = emptyMap()
    val observers = CopyOnWriteArrayList<(Set<Class<*>>) -> Unit>()
}

class Realm private constructor(val configuration: RealmConfiguration, private val store: RealmStore) : Closeable {

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    private var working: HashMap<Class<*>, MutableList<RealmModel>>? = null
    private val changed = HashSet<Class<*>>()
    private var closed = false

    fun isInTransaction(): Boolean = working != null

    fun beginTransaction() {
        checkOpen()
        check(working == null) { "The Realm is already in a write transaction" }
        store.writeLock.lock()
        working = store.tables.mapValuesTo(HashMap()) { ArrayList(it.value) }
    }

    fun commitTransaction() {
        store.tables = writeTables()
        working = null
        val classes = HashSet(changed)
        changed.clear()
        store.writeLock.unlock()
        if (classes.isNotEmpty()) store.observers.forEach { it(classes) }
    }

    fun cancelTransaction() {
        writeTables()
        working = null
        changed.clear()
        store.writeLock.unlock()
    }

    /** Runs the block in a write transaction: committed when it returns, rolled back when it throws. */
    fun executeTransaction(transaction: Transaction) {
        beginTransaction()
        try {
            transaction.execute(this)
            commitTransaction()
        } catch (e: Throwable) {
            if (isInTransaction()) cancelTransaction()
            throw e
        }
    }

    fun <E : RealmModel> where(clazz: Class<E>): RealmQuery<E> {
        checkOpen()
        return RealmQuery(this, clazz)
    }

    fun <E : RealmModel> copyToRealm(realmObject: E): E {
        val clazz = realmObject.javaClass
        primaryKeyOf(clazz)?.let { key ->
            check(rows(clazz).none { key.get(it) == key.get(realmObject) }) {
                "Primary key value already exists: ${key.get(realmObject)} (${clazz.simpleName})"
            }
        }
        return copyOf(realmObject).also { table(clazz).add(it) }
    }

    fun <E : RealmModel> copyToRealm(objects: Iterable<E>): List<E> = objects.map { copyToRealm(it) }

    /** Replaces the stored object with the same primary key, or adds the object when there is none. */
    fun <E : RealmModel> copyToRealmOrUpdate(realmObject: E): E {
        val clazz = realmObject.javaClass
        val key = primaryKeyOf(clazz)
                ?: throw IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: ${clazz.simpleName}")
        val table = table(clazz)
        val copy = copyOf(realmObject)
        val index = table.indexOfFirst { key.get(it) == key.get(realmObject) }
        if (index >= 0) table[index] = copy else table.add(copy)
        return copy
    }

    fun insert(objects: Collection<RealmModel>) {
        objects.forEach { copyToRealm(it) }
    }

    fun delete(clazz: Class<out RealmModel>) {
        table(clazz).clear()
    }

    override fun close() {
        check(!isInTransaction()) { "Close the Realm after its write transaction ends" }
        closed = true
    }

    fun isClosed(): Boolean = closed

    /** The rows of a class as this instance sees them: its own transaction's, or the last committed. */
    internal fun rows(clazz: Class<*>): List<RealmModel> {
        checkOpen()
        return (working ?: store.tables)[clazz].orEmpty()
    }

    internal fun deleteRows(rows: List<RealmModel>): Boolean {
        rows.groupBy { it.javaClass }.forEach { (clazz, gone) -> table(clazz).removeAll { row -> gone.any { it === row } } }
        return rows.isNotEmpty()
    }

    /** Calls the observer after each committed transaction that changed the class; returns the call that stops it. */
    internal fun observe(clazz: Class<*>, observer: () -> Unit): () -> Unit {
        val listener: (Set<Class<*>>) -> Unit = { if (clazz in it) observer() }
        store.observers.add(listener)
        return { store.observers.remove(listener) }
    }

    private fun table(clazz: Class<*>): MutableList<RealmModel> {
        changed.add(clazz)
        return writeTables().getOrPut(clazz) { ArrayList() }
    }

    private fun writeTables(): HashMap<Class<*>, MutableList<RealmModel>> {
        checkOpen()
        return working ?: throw IllegalStateException("Cannot modify managed objects outside of a write transaction.")
    }

    private fun checkOpen() = check(!closed) { "This Realm instance has already been closed, making it unusable." }

    companion object {
        private var initialized = false
        private var defaultConfiguration: RealmConfiguration? = null
        private val stores = HashMap<String, RealmStore>()
        private var directory = ""

        @JvmStatic
        @Synchronized
        fun init(context: Context) {
            initialized = true
            directory = context.filesDir.path
            if (defaultConfiguration == null) defaultConfiguration = RealmConfiguration.Builder().build()
        }

        internal fun checkInitialized() = check(initialized) { "Call `Realm.init(Context)` before calling this method." }

        @JvmStatic
        @Synchronized
        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            defaultConfiguration = configuration
        }

        @JvmStatic
        fun getDefaultInstance(): Realm = getInstance(synchronized(this) {
            checkInitialized()
            defaultConfiguration!!
        })

        /** Opens the store of this configuration's name; a store made with another key does not open. */
        @JvmStatic
        fun getInstance(configuration: RealmConfiguration): Realm {
            // schemaVersion and migration are never read, so no migration runs whatever the
            // version, unlike Realm. Each call also makes a new instance, where Realm hands out
            // one reference-counted instance per thread.
            val store = synchronized(this) { stores.getOrPut(file(configuration)) { RealmStore(configuration.encryptionKey) } }
            require(store.encryptionKey.contentEquals(configuration.encryptionKey)) {
                "Wrong key used to decrypt Realm: ${configuration.realmFileName}"
            }
            return Realm(configuration, store)
        }

        /** Drops the store of this configuration's name with everything in it. */
        @JvmStatic
        @Synchronized
        fun deleteRealm(configuration: RealmConfiguration): Boolean = stores.remove(file(configuration)) != null

        private fun file(configuration: RealmConfiguration) = "$directory/${configuration.realmFileName}"
    }
}
