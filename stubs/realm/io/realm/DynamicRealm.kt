// Stands in for Realm Java's migration API (io.realm.RealmMigration, DynamicRealm, RealmSchema, RealmObjectSchema,
// FieldAttribute, DynamicRealmObject), which needs a native library no desktop JVM has. A schema is class names
// with their fields; rows are field maps. An in-memory store starts at its current schema, so none is migrated.
package io.realm

/**
 * RealmSchema.create gives its RealmObjectSchema the same row list DynamicRealm keeps for that
 * class, so each field change rewrites every existing row map at once and a delete clears the rows
 * those changes reach.
 */
interface RealmMigration {
    fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long)
}

enum class FieldAttribute { REQUIRED, PRIMARY_KEY }

class DynamicRealmObject internal constructor(internal val values: MutableMap<String, Any?>) {
    fun set(fieldName: String, value: Any?) {
        require(fieldName in values) { "Field '$fieldName' does not exist." }
        values[fieldName] = value
    }

    @Suppress("UNCHECKED_CAST")
    fun <E> get(fieldName: String): E {
        require(fieldName in values) { "Field '$fieldName' does not exist." }
        return values[fieldName] as E
    }
}

class DynamicRealm internal constructor() {
    internal val rows = HashMap<String, MutableList<DynamicRealmObject>>()
    val schema = RealmSchema(this)

    fun delete(className: String) {
        require(schema.contains(className)) { "Class '$className' does not exist." }
        rows[className]?.clear()
    }
}

class RealmSchema internal constructor(private val realm: DynamicRealm) {
    private val classes = HashMap<String, RealmObjectSchema>()

    fun get(className: String): RealmObjectSchema? = classes[className]

    fun contains(className: String): Boolean = className in classes

    fun create(className: String): RealmObjectSchema {
        require(className !in classes) { "Class already exists: $className" }
        return RealmObjectSchema(realm.rows.getOrPut(className) { ArrayList() }).also { classes[className] = it }
    }
}

class RealmObjectSchema internal constructor(private val rows: List<DynamicRealmObject>) {
    interface Function {
        fun apply(obj: DynamicRealmObject)
    }

    private class FieldInfo(val type: Class<*>?, var required: Boolean)

    private val fields = LinkedHashMap<String, FieldInfo>()

    fun addField(fieldName: String, fieldType: Class<*>?, vararg attributes: FieldAttribute): RealmObjectSchema {
        require(fieldName !in fields) { "Field already exists: $fieldName" }
        val primitive = fieldType?.isPrimitive == true
        fields[fieldName] = FieldInfo(fieldType, primitive || FieldAttribute.REQUIRED in attributes)
        rows.forEach { it.values[fieldName] = defaultValue(fields.getValue(fieldName)) }
        return this
    }

    /**
     * objectSchema is ignored, so the list field is tied to no class, unlike Realm, where the
     * field links to objects of that schema's class.
     */
    fun addRealmListField(fieldName: String, objectSchema: RealmObjectSchema): RealmObjectSchema {
        require(fieldName !in fields) { "Field already exists: $fieldName" }
        fields[fieldName] = FieldInfo(RealmList::class.java, true)
        rows.forEach { it.values[fieldName] = RealmList<DynamicRealmObject>() }
        return this
    }

    fun removeField(fieldName: String): RealmObjectSchema {
        requireNotNull(fields.remove(fieldName)) { "Field name doesn't exist on object: $fieldName" }
        rows.forEach { it.values.remove(fieldName) }
        return this
    }

    fun hasField(fieldName: String): Boolean = fieldName in fields

    /** A required field holds no null: rows holding one get the type's default value. */
    fun setRequired(fieldName: String, required: Boolean): RealmObjectSchema {
        val info = requireNotNull(fields[fieldName]) { "Field name doesn't exist on object: $fieldName" }
        info.required = required
        if (required) rows.filter { it.values[fieldName] == null }.forEach { it.values[fieldName] = defaultValue(info) }
        return this
    }

    fun setNullable(fieldName: String, nullable: Boolean): RealmObjectSchema = setRequired(fieldName, !nullable)

    fun transform(function: Function): RealmObjectSchema {
        rows.forEach { function.apply(it) }
        return this
    }

    private fun defaultValue(info: FieldInfo): Any? = if (!info.required) null else when (info.type) {
        String::class.java -> ""
        Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> false
        Int::class.javaPrimitiveType, Int::class.javaObjectType -> 0
        Long::class.javaPrimitiveType, Long::class.javaObjectType -> 0L
        Double::class.javaPrimitiveType, Double::class.javaObjectType -> 0.0
        Float::class.javaPrimitiveType, Float::class.javaObjectType -> 0f
        else -> null
    }
}
