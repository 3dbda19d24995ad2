/*
 * Moshi adapter for Date that accepts either a formatted string or a millisecond count, and writes
 * non-null dates as DateFormats strings.
 */
package com.velrivex.invest.moshi

import com.velrivex.invest.domain.DateFormats
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.util.Date

class DateAdapter : JsonAdapter<Date>() {
    override fun fromJson(reader: JsonReader): Date? = readDate(reader)

    override fun toJson(writer: JsonWriter, value: Date?) = writeDate(writer, value)

    fun readDate(reader: JsonReader): Date? {
        // readJsonValue returns a JSON number as a Double, so 1.5E12 becomes Date(1500000000000);
        // null, booleans, objects and arrays give null.
        val v = reader.readJsonValue()
        return when (v) {
            is String -> DateFormats.parse(v)
            is Double -> Date(v.toLong())
            else -> null
        }
    }

    fun writeDate(writer: JsonWriter, date: Date?) {
        if (date == null) writer.nullValue() else writer.value(DateFormats.format(date))
    }
}
