// Stands in for moe.banana.jsonapi2.Document, ArrayDocument and ObjectDocument of moshi-jsonapi 3.x (not
// served by any registry here): a JSON:API document whose "data" is an array or a single resource.
package moe.banana.jsonapi2

abstract class Document {
    /** The resources of a document whose data is an array; null for a single-resource document. */
    @Suppress("UNCHECKED_CAST")
    fun <T> asArrayDocument(): ArrayDocument<T>? = this as? ArrayDocument<T>
}

class ArrayDocument<T>(private val data: MutableList<T> = ArrayList()) : Document(), MutableList<T> by data

class ObjectDocument<T>(private var data: T? = null) : Document() {
    fun get(): T? = data
}
