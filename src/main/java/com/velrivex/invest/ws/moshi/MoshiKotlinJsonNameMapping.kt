/*
 * Supplies jsonapi2 with each field's JSON key. It takes the name from a Moshi @Json annotation on
 * the field's Kotlin property, and otherwise uses the plain Java field name, which also covers
 * fields that have no Kotlin property.
 */
package com.velrivex.invest.ws.moshi

import com.squareup.moshi.Json
import java.lang.reflect.Field
import kotlin.reflect.jvm.kotlinProperty
import moe.banana.jsonapi2.JsonNameMapping

class MoshiKotlinJsonNameMapping : JsonNameMapping {

    override fun getJsonName(field: Field): String {
        // use Moshi annotation
        val constructorParam = field.kotlinProperty

        val kotlinAnnotation = constructorParam?.annotations
                ?.filterIsInstance(Json::class.java)
                ?.firstOrNull()

        return kotlinAnnotation?.name ?: field.name
    }
}
