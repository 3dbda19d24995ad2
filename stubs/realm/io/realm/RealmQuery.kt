// Stands in for io.realm.RealmQuery of Realm Java (io.realm:realm-android-library), which needs a native library
// no desktop JVM has. Conditions on fields by name, joined by AND, over the rows the Realm instance sees.
package io.realm

/**
 * Conditions are kept as tests on fields read by reflection and all run against each row at
 * findAll, which then applies the one ordering; a second sort call replaces the first.
 */
class RealmQuery<E : RealmModel> internal constructor(private val realm: Realm, private val clazz: Class<E>) {
    private val conditions = ArrayList<(Any) -> Boolean>()
    private var ordering: Comparator<Any>? = null

    fun alwaysTrue(): RealmQuery<E> = this

    fun equalTo(fieldName: String, value: Any?): RealmQuery<E> = where(fieldName) { sameValue(it, value) }

    fun notEqualTo(fieldName: String, value: Any?): RealmQuery<E> = where(fieldName) { !sameValue(it, value) }

    fun greaterThanOrEqualTo(fieldName: String, value: Long): RealmQuery<E> = where(fieldName) { (it as Number).toLong() >= value }

    fun `in`(fieldName: String, values: Array<out Any?>): RealmQuery<E> = where(fieldName) { v -> values.any { sameValue(v, it) } }

    fun sort(fieldName: String, sortOrder: Sort): RealmQuery<E> {
        val field = fieldOf(clazz, fieldName)
        val ascending = compareBy<Any> { field.get(it) as Comparable<*>? }
        ordering = if (sortOrder == Sort.ASCENDING) ascending else ascending.reversed()
        return this
    }

    @Suppress("UNCHECKED_CAST")
    fun findAll(): RealmResults<E> {
        val rows = realm.rows(clazz).filter { row -> conditions.all { it(row) } }
        return RealmResults(realm, ordering?.let { rows.sortedWith(it) } ?: rows) as RealmResults<E>
    }

    fun findFirst(): E? = findAll().firstOrNull()

    private fun where(fieldName: String, test: (Any?) -> Boolean): RealmQuery<E> {
        val field = fieldOf(clazz, fieldName)
        conditions.add { test(field.get(it)) }
        return this
    }

    /** Numbers compare by value whatever their boxed type, as a query on an integer field takes Int or Long. */
    private fun sameValue(stored: Any?, wanted: Any?): Boolean = when {
        stored is Number && wanted is Number ->
            if (stored is Double || stored is Float || wanted is Double || wanted is Float) stored.toDouble() == wanted.toDouble()
            else stored.toLong() == wanted.toLong()
        else -> stored == wanted
    }
}
