/*
 * Tells the jsonapi2 library which JSON name to use for a reflected field, honouring Moshi's @Json
 * on the Kotlin property.
 */
package com.velrivex.apipay.moshi

import com.squareup.moshi.Json
import java.lang.reflect.Field
import kotlin.reflect.jvm.kotlinProperty
import moe.banana.jsonapi2.JsonNameMapping

class MoshiKotlinJsonNameMapping : JsonNameMapping {
    override fun getJsonName(field: Field): String = field.kotlinProperty
        ?.annotations
        ?.filterIsInstance<Json>()
        ?.firstOrNull()
        ?.name
        ?: field.name
}
