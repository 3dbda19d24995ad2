// Stands in for moe.banana.jsonapi2.ResourceAdapterFactory of moshi-jsonapi 3.x (not served by any registry
// here): Moshi adapters for JSON:API documents and for the @JsonApi resource classes added to it.
package moe.banana.jsonapi2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.math.BigDecimal

/**
 * A resource reads `{"type", "id", "attributes"}`: the type picks the class (an unknown type takes the
 * class added with type "default"), each field is the attribute named by the [JsonNameMapping], decoded
 * with Moshi's adapter for the field's type. `Document<X>` reads `{"data": resource or [resources]}`, and
 * also knows X's type when X was not added.
 */
class ResourceAdapterFactory private constructor(
    private val nameMapping: JsonNameMapping,
    private val types: Map<String, Class<out Resource>>
) : JsonAdapter.Factory {

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (annotations.isNotEmpty()) return null
        val raw = Types.getRawType(type)
        return when {
            Document::class.java.isAssignableFrom(raw) -> {
                val element = (type as? ParameterizedType)?.actualTypeArguments?.firstOrNull()
                DocumentAdapter(ResourceAdapter(Resource::class.java, resourceClassOf(element), moshi))
            }
            raw == Resource::class.java || types.values.any { it == raw } -> ResourceAdapter(raw, null, moshi)
            else -> null
        }
    }

    private fun resourceClassOf(type: Type?): Class<out Resource>? {
        val raw = type?.let { Types.getRawType(it) } ?: return null
        return if (Resource::class.java.isAssignableFrom(raw) && raw.isAnnotationPresent(JsonApi::class.java)) {
            raw.asSubclass(Resource::class.java)
        } else null
    }

    private inner class ResourceAdapter(
        private val expected: Class<*>,
        private val extra: Class<out Resource>?,
        private val moshi: Moshi
    ) : JsonAdapter<Resource>() {

        override fun fromJson(reader: JsonReader): Resource? = decode(readValue(reader))

        fun decode(value: Any?): Resource? {
            if (value == null) return null
            val map = value as? Map<*, *> ?: throw JsonDataException("Expected a resource object but was $value")
            val type = map["type"] as? String ?: throw JsonDataException("Resource without a type: $value")
            val cls = types[type] ?: extra?.takeIf { it.getAnnotation(JsonApi::class.java).type == type }
                ?: types["default"] ?: throw JsonDataException("No resource class for type $type")
            if (!expected.isAssignableFrom(cls)) throw JsonDataException("Type $type is not a ${expected.name}")
            val resource = cls.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
            resource.id = map["id"]?.toString()
            resource.type = type
            // Only attributes are read; the library's resources also take relationships, links and
            // meta from the resource object.
            val attributes = map["attributes"] as? Map<*, *> ?: emptyMap<String, Any>()
            for (field in fieldsOf(cls)) {
                val name = nameMapping.getJsonName(field)
                if (!attributes.containsKey(name)) continue
                val fieldValue = moshi.adapter<Any>(field.genericType).fromJsonValue(attributes[name])
                if (fieldValue != null || !field.type.isPrimitive) field.set(resource, fieldValue)
            }
            return resource
        }

        override fun toJson(writer: JsonWriter, value: Resource?) = writeValue(writer, encode(value))

        fun encode(resource: Resource?): Map<String, Any?>? {
            if (resource == null) return null
            val attributes = LinkedHashMap<String, Any?>()
            for (field in fieldsOf(resource.javaClass)) {
                attributes[nameMapping.getJsonName(field)] =
                    moshi.adapter<Any>(field.genericType).toJsonValue(field.get(resource))
            }
            // Only type, id and attributes are written; the library also writes relationships,
            // links and meta for a resource.
            return linkedMapOf("type" to resource.type, "id" to resource.id, "attributes" to attributes)
        }
    }

    private class DocumentAdapter(private val resources: ResourceAdapter) : JsonAdapter<Document>() {

        override fun fromJson(reader: JsonReader): Document? {
            if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull()
            // Only "data" is read, so included resources, errors, links and meta of the document
            // are dropped, where the library's Document keeps them.
            val data = (readValue(reader) as? Map<*, *>)?.get("data")
            return if (data is List<*>) {
                ArrayDocument(data.mapTo(ArrayList()) { resources.decode(it) })
            } else {
                ObjectDocument(resources.decode(data))
            }
        }

        override fun toJson(writer: JsonWriter, value: Document?) {
            val data = when (value) {
                null -> return writeValue(writer, null)
                is ArrayDocument<*> -> value.map { resources.encode(it as Resource?) }
                else -> resources.encode((value as ObjectDocument<*>).get() as Resource?)
            }
            writeValue(writer, mapOf("data" to data))
        }
    }

    class Builder internal constructor() {
        private var nameMapping: JsonNameMapping = JsonNameMapping { it.name }
        private val types = LinkedHashMap<String, Class<out Resource>>()

        fun setJsonNameMapping(mapping: JsonNameMapping): Builder = apply { nameMapping = mapping }

        fun add(type: Class<out Resource>): Builder = apply {
            val jsonApi = type.getAnnotation(JsonApi::class.java)
                ?: throw IllegalArgumentException("${type.name} has no @JsonApi annotation")
            types[jsonApi.type] = type
        }

        fun build(): JsonAdapter.Factory = ResourceAdapterFactory(nameMapping, LinkedHashMap(types))
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()

        /** The attribute fields: instance fields declared below Resource. */
        private fun fieldsOf(cls: Class<*>): List<Field> {
            val fields = ArrayList<Field>()
            var c: Class<*>? = cls
            while (c != null && c != Resource::class.java) {
                c.declaredFields.filterTo(fields) {
                    !it.isSynthetic && it.modifiers and (Modifier.STATIC or Modifier.TRANSIENT) == 0
                }
                c = c.superclass
            }
            fields.forEach { it.isAccessible = true }
            return fields
        }

        /** Reads any JSON value as maps, lists, strings, booleans and nulls, numbers as exact BigDecimals. */
        private fun readValue(reader: JsonReader): Any? = when (reader.peek()) {
            JsonReader.Token.BEGIN_OBJECT -> {
                val map = LinkedHashMap<String, Any?>()
                reader.beginObject()
                while (reader.hasNext()) map[reader.nextName()] = readValue(reader)
                reader.endObject()
                map
            }
            JsonReader.Token.BEGIN_ARRAY -> {
                val list = ArrayList<Any?>()
                reader.beginArray()
                while (reader.hasNext()) list.add(readValue(reader))
                reader.endArray()
                list
            }
            JsonReader.Token.NUMBER -> BigDecimal(reader.nextString())
            JsonReader.Token.BOOLEAN -> reader.nextBoolean()
            JsonReader.Token.NULL -> reader.nextNull<Any>()
            else -> reader.nextString()
        }

        private fun writeValue(writer: JsonWriter, value: Any?) {
            when (value) {
                null -> writer.nullValue()
                is Map<*, *> -> {
                    writer.beginObject()
                    value.forEach { (k, v) -> writer.name(k.toString()); writeValue(writer, v) }
                    writer.endObject()
                }
                is List<*> -> {
                    writer.beginArray()
                    value.forEach { writeValue(writer, it) }
                    writer.endArray()
                }
                is Number -> writer.value(value)
                is Boolean -> writer.value(value)
                else -> writer.value(value.toString())
            }
        }
    }
}
