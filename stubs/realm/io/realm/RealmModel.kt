// Stands in for Realm Java's model types (io.realm.RealmModel, RealmObject, RealmList, RealmResults, Sort), which
// need a native library no desktop JVM has. Objects in a store are copies: fields are read by reflection.
package io.realm

import io.realm.annotations.PrimaryKey
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap

/**
 * Query results are a list fixed when the query ran, unlike Realm's RealmResults, which update
 * after each commit; stored copies are built by reflection through a no-argument constructor.
 */
interface RealmModel

abstract class RealmObject : RealmModel

open class RealmList<E> : ArrayList<E>()

enum class Sort { ASCENDING, DESCENDING }

/** The rows a query found, as they are held by the store (managed objects). */
class RealmResults<E : RealmModel> internal constructor(private val realm: Realm, private val rows: List<E>) : AbstractList<E>() {
    override val size: Int get() = rows.size
    override fun get(index: Int): E = rows[index]

    fun deleteAllFromRealm(): Boolean = realm.deleteRows(rows)
}

private val fieldCache = ConcurrentHashMap<Class<*>, List<Field>>()

/** The persisted fields of a model class: every instance field up to RealmObject. */
internal fun fieldsOf(clazz: Class<*>): List<Field> = fieldCache.getOrPut(clazz) {
    generateSequence(clazz) { it.superclass }
            .takeWhile { it != RealmObject::class.java && it != Any::class.java }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) }
            .onEach { it.isAccessible = true }
            .toList()
}

internal fun fieldOf(clazz: Class<*>, name: String): Field = fieldsOf(clazz).firstOrNull { it.name == name }
        ?: throw IllegalArgumentException("Invalid field name: '$name' in class ${clazz.simpleName}")

internal fun primaryKeyOf(clazz: Class<*>): Field? = fieldsOf(clazz).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }

/** A deep copy: model objects and lists are copied, other values are shared. */
@Suppress("UNCHECKED_CAST")
internal fun <T> copyOf(value: T): T = when (value) {
    is RealmModel -> {
        val constructor = value.javaClass.getDeclaredConstructor().apply { isAccessible = true }
        constructor.newInstance().also { copy -> fieldsOf(value.javaClass).forEach { it.set(copy, copyOf(it.get(value))) } } as T
    }
    is RealmList<*> -> value.mapTo(RealmList<Any?>()) { copyOf(it) } as T
    else -> value
}
