/*
 * Plugs into Retrofit as a converter factory. In both directions it first asks documentAdapter for
 * a Moshi adapter of Document of the resource type; when there is none it returns null, so
 * Retrofit moves on. Responses are parsed into a Document and then narrowed to what the declared
 * type asks for. Requests are wrapped into a Document before the adapter writes them.
 */
package com.velrivex.apipay.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import moe.banana.jsonapi2.ArrayDocument
import moe.banana.jsonapi2.Document
import moe.banana.jsonapi2.ObjectDocument
import moe.banana.jsonapi2.Resource
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okio.Buffer
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Converts JSON:API bodies with the Moshi adapters for [Document]: a Document type as it is, a
 * [Resource] type as the document's single resource, and a List of resources as its data array.
 * Every other type is left to the next converter factory. Qualifiers such as Wrapped apply to the
 * document.
 */
class JsonApiConverterFactory private constructor(private val moshi: Moshi) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        val adapter = documentAdapter(type, annotations) ?: return null
        val rawType = getRawType(type)

        // body.use closes the response body even when parsing fails; a JSON null document yields
        // null for every declared type.
        return Converter<ResponseBody, Any?> { body ->
            body.use {
                val document = adapter.fromJson(it.source())
                when {
                    Document::class.java.isAssignableFrom(rawType) -> document
                    // For a Resource type the single resource is taken out of its ObjectDocument;
                    // for a List type the document is read as an array of resources.
                    Resource::class.java.isAssignableFrom(rawType) -> (document as ObjectDocument<*>?)?.get()
                    else -> document?.asArrayDocument<Resource>()
                }
            }
        }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        val adapter = documentAdapter(type, parameterAnnotations) ?: return null

        return Converter<Any, RequestBody> { value ->
            @Suppress("UNCHECKED_CAST")
            val document = when (value) {
                is Document -> value
                is Resource -> ObjectDocument(value)
                else -> ArrayDocument((value as List<Resource>).toMutableList())
            }
            // The adapter writes into an in-memory buffer whose bytes become the body, sent with
            // the JSON:API media type.
            val buffer = Buffer()
            adapter.toJson(buffer, document)
            RequestBody.create(MEDIA_TYPE, buffer.readByteString())
        }
    }

    /**
     * The adapter for Document of the resource type that [type] holds, or null when [type] is no
     * Document, Resource or List of resources.
     */
    private fun documentAdapter(type: Type, annotations: Array<Annotation>): JsonAdapter<Document>? {
        val rawType = getRawType(type)
        // For Document<T> the resource type is T's upper bound, and a raw Document uses Resource.
        // A List element's wildcard is reduced to its upper bound, so List<? extends X> and
        // List<X> both map to Document<X>.
        val resourceType: Type = when {
            Document::class.java.isAssignableFrom(rawType) ->
                (type as? ParameterizedType)?.let { getParameterUpperBound(0, it) } ?: Resource::class.java
            Resource::class.java.isAssignableFrom(rawType) -> type
            List::class.java == rawType && type is ParameterizedType -> {
                val element = type.actualTypeArguments[0]
                    .let { if (it is WildcardType) it.upperBounds[0] else it }
                if (!Resource::class.java.isAssignableFrom(getRawType(element))) return null
                element
            }
            else -> return null
        }
        // Only annotations that are themselves marked @JsonQualifier go to Moshi, so Retrofit's
        // own annotations, such as @GET or @Body, don't change which adapter is found.
        val qualifiers = annotations
            .filter { it.annotationClass.java.isAnnotationPresent(JsonQualifier::class.java) }
            .toSet()
        return moshi.adapter(Types.newParameterizedType(Document::class.java, resourceType), qualifiers)
    }

    companion object {
        private val MEDIA_TYPE = MediaType.parse("application/vnd.api+json")

        @JvmStatic
        fun create(moshi: Moshi): JsonApiConverterFactory = JsonApiConverterFactory(moshi)
    }
}
